/*
 * A centred text view for empty lists with a default message.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 列表为空时显示的提示。
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Runs after super has applied the XML attributes, so only an empty text gets the default.
        if (getText().length() == 0) setText("暂无数据");
    }
}
