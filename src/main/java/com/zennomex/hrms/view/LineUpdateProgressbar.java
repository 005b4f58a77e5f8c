package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 线形下载进度条（0-100）。
 */
public class LineUpdateProgressbar extends ProgressBar {

    public LineUpdateProgressbar(Context context) {
        this(context, null);
    }

    public LineUpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
