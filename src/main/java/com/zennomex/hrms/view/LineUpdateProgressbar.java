/*
 * A named variant of UpdateProgressbar that keeps its horizontal style and 0 to 100 range
 * unchanged.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 线形下载进度条（0-100）。
 */
public class LineUpdateProgressbar extends UpdateProgressbar {

    public LineUpdateProgressbar(Context context) {
        this(context, null);
    }

    public LineUpdateProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
