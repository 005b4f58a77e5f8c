/*
 * A loading dialog that inflates its layout in the constructor and ignores taps outside it.
 */
package com.zennomex.hrms.view;

import android.app.Dialog;
import android.content.Context;

import com.zennomex.hrms.R;

/**
 * 加载中对话框。
 */
public class DialogLoad extends Dialog {

    public DialogLoad(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_dialog_load);
        setCanceledOnTouchOutside(false);
    }
}
