/*
 * Wraps ImmersionBar so subclasses can set dark or light status-bar text with one call and have it
 * released in onDestroy.
 */
package com.zennomex.hrms.base;

import android.app.Activity;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 普通页面的基类：状态栏字体颜色。
 */
public class BaseSwipeActivity extends Activity {

    private ImmersionBar immersionBar;

    /** dark: dark status-bar text (for light backgrounds). */
    public void setStatusBar(boolean dark) {
        // Destroying the previous bar first stops repeated calls from leaving earlier instances
        // alive.
        if (immersionBar != null) immersionBar.destroy();
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(dark);
        immersionBar.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) immersionBar.destroy();
    }
}
