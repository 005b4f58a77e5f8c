/*
 * Shows a borderless dialog confirming a collect, closed by its OK button.
 */
package com.zennomex.hrms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zennomex.hrms.R;

/**
 * 收藏成功提示。
 */
public class DialogCollected extends Dialog {

    public DialogCollected(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.layout_dialog_collected);
        // The layout must contain this button id, or findViewById returns null and the constructor
        // throws.
        findViewById(R.id.collected_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
