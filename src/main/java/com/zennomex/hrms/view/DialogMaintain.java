/*
 * Shows a maintenance message in a dialog whose OK button dismisses it;
 * DialogSample.showMaintainDialog builds, fills and shows one in a single chained call.
 */
package com.zennomex.hrms.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * 系统维护提示对话框。
 */
public class DialogMaintain extends Dialog {

    public DialogMaintain(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_dialog_maintain);
        findViewById(R.id.maintain_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so the message can be chained into show(); the text view exists only because
     * the constructor already set the layout.
     */
    public DialogMaintain setMaintainMsg(String msg) {
        ((TextView) findViewById(R.id.maintain_dialog_msg)).setText(msg);
        return this;
    }

    public static class DialogSample {
        public static void showMaintainDialog(Activity activity, String msg) {
            new DialogMaintain(activity, R.style.Dialog_No_Border).setMaintainMsg(msg).show();
        }
    }
}
