/*
 * Reports device traits: vendor checks from Build fields, the status bar height from the system
 * dimension, an ANDROID_ID identifier, brand, model, OS and app version, and display density and
 * size. Methods without a Context argument use Utils.getContext, so Utils.init must run first.
 */
package com.zennomex.hrms.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.zennomex.hrms.BuildConfig;

public class DeviceUtil {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static int getStatusBarHeight(Context context) {
        // When the system dimension is not found the id is 0 and the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 设备标识（ANDROID_ID，无需电话权限） */
    public static String getDeviceImei() {
        String id = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string.
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getDeviceDpi() {
        // Density as text, for example 3.0 for a density of 3.
        return String.valueOf(metrics().density);
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return Utils.getContext().getResources().getDisplayMetrics();
    }
}
