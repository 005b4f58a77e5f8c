/*
 * Logs to Android's Log, either under the fixed tag hrms or under a caller's tag.
 */
package com.zennomex.hrms.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "hrms";

    public static void infor(String msg) {
        // A null message logs as the text null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
