/*
 * A horizontal progress bar with a maximum of 100, so progress reads as a percentage.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 应用下载进度条（0-100）。
 */
public class UpdateProgressbar extends ProgressBar {

    public UpdateProgressbar(Context context) {
        this(context, null);
    }

    public UpdateProgressbar(Context context, AttributeSet attrs) {
        // The one-argument constructor chains here, so bars built in code get this style too.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
