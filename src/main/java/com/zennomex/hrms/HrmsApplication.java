/*
 * Passes the application context to Utils when the process starts, before any activity is created.
 */
package com.zennomex.hrms;

import android.app.Application;

import com.zennomex.hrms.utils.Utils;

public class HrmsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
