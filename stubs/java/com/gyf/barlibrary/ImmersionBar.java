// Stand-in for the ImmersionBar status-bar library (com.gyf.barlibrary): dark status-bar text and
// a status-bar placeholder view sized to the status bar's height; nothing more.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ImmersionBar {
    private Activity activity;
    private boolean darkFont;
    private int statusBarViewId;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /**
     * Unlike the ImmersionBar library, whose init also applies a status-bar color (transparent by
     * default), this stub's init only sets or clears the light-status-bar flag and sizes the
     * placeholder view.
     */
    public void init() {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        View bar = statusBarViewId == 0 ? null : activity.findViewById(statusBarViewId);
        if (bar != null) {
            int res = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams lp = bar.getLayoutParams();
            if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp.height = res > 0 ? activity.getResources().getDimensionPixelSize(res) : 0;
            bar.setLayoutParams(lp);
        }
    }

    public void destroy() {
        activity = null;
    }
}
