/*
 * Makes the status bar transparent and lets the activity's content draw beneath it, optionally
 * pushing one view down by the status bar height.
 */
package com.zennomex.hrms.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /** 状态栏透明，内容延伸到状态栏下；needOffsetView 非空时下移一个状态栏高度 */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        // Only Lollipop and later allow setting the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The height is added to the existing margin, so each further call for the same view
        // shifts it again; views without margin params are left alone.
        if (needOffsetView != null && needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams()).topMargin += DeviceUtil.getStatusBarHeight(activity);
        }
    }
}
