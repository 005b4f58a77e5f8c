package com.zennomex.hrms.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    public static boolean getBoolean(int id) {
        return context.getResources().getBoolean(id);
    }

    public static String getString(int id) {
        return context.getResources().getString(id);
    }

    /** 设备支持指纹且已录入指纹 */
    public static boolean isFingerprintEnable(Context ctx) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            FingerprintManager fm = (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE);
            return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
        } catch (Exception e) {
            return false;
        }
    }

    /** 毫秒时间戳按 pattern 格式化；其他文本原样返回 */
    public static String getDate(String date, String pattern) {
        if (StringUtils.isEmpty(date) || !date.trim().matches("\\d+")) {
            return date;
        }
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(date.trim())));
    }

    /** 密聊有效期文字 → 标签 */
    public static String getExpireType(String label) {
        if ("一小时".equals(label)) {
            return "1H";
        } else if ("三小时".equals(label)) {
            return "3H";
        } else if ("当天有效".equals(label)) {
            return "24H";
        } else if ("本月有效".equals(label)) {
            return "1M";
        }
        return "L";
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
