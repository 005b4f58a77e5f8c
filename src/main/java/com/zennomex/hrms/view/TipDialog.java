/*
 * A borderless tip dialog built by its Builder, which stores a title, content, remark and two
 * button texts with listeners; create() then makes a new dialog and fills each view. A null text
 * hides its view, so any of the five parts can be left out. A button without a listener just
 * dismisses the dialog; with one, the listener gets the dialog and the button constant and must
 * dismiss it itself if it should close.
 */
package com.zennomex.hrms.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zennomex.hrms.R;

/**
 * 提示对话框：标题、内容、备注和至多两个按钮，由 Builder 组装。
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.layout_dialog_tip);
    }

    private void setText(int id, String text) {
        TextView tv = findViewById(id);
        tv.setText(text);
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void setButton(int id, String text, final DialogInterface.OnClickListener l, final int which) {
        setText(id, text);
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener replaces the default dismiss instead of running after it.
                if (l != null) l.onClick(TipDialog.this, which);
                else dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        /**
         * Null until set; a null field leaves its view hidden.
         */
        private String title, content, remark, positive, negative;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener l) {
            positive = text;
            positiveListener = l;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener l) {
            negative = text;
            negativeListener = l;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the builder's current fields, so later setter calls
         * do not touch dialogs already created.
         */
        public TipDialog create() {
            TipDialog dialog = new TipDialog(context);
            dialog.setText(R.id.tip_dialog_title, title);
            dialog.setText(R.id.tip_dialog_content, content);
            dialog.setText(R.id.tip_dialog_remark, remark);
            dialog.setButton(R.id.tip_dialog_positive, positive, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setButton(R.id.tip_dialog_negative, negative, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }
    }
}
