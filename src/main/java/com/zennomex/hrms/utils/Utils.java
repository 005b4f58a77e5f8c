/*
 * Keeps the application context set by init and builds helpers on it: resource lookups, a
 * fingerprint check, timestamp formatting, expiry tag and label mapping, a check for su binaries,
 * main-thread posting and a file test. init must run before the context-based methods, since the
 * field starts null.
 */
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
import java.util.Arrays;
import java.util.Date;

public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // Stores the application context, not the activity passed, so the static field holds no
        // screen.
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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
        // Only an all-digit string after trimming is formatted; text with a minus sign or letters
        // comes back unchanged.
        if (StringUtils.isEmpty(date) || !date.trim().matches("\\d+")) {
            return date;
        }
        // Digits beyond what a long holds make parseLong throw.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(date.trim())));
    }

    /**
     * Both arrays are read by the same index, so they must keep the same order and length.
     */
    private static final String[] EXPIRE_TAGS = {"1H", "3H", "24H", "1M", "L"};
    private static final String[] EXPIRE_LABELS = {"一小时", "三小时", "当天有效", "本月有效", "永久有效"};

    /** 密聊有效期文字 → 标签；不认识的文字为永久有效 "L" */
    public static String getExpireType(String label) {
        int i = Arrays.asList(EXPIRE_LABELS).indexOf(label);
        // Example: label 三小时 is index 1 and gives 3H; an unknown label gives index -1 and falls to
        // L.
        return EXPIRE_TAGS[i < 0 ? EXPIRE_TAGS.length - 1 : i];
    }

    /** 密聊有效期标签 → 文字；不认识的标签为永久有效 */
    public static String getExpireLabel(String tag) {
        int i = Arrays.asList(EXPIRE_TAGS).indexOf(tag);
        return EXPIRE_LABELS[i < 0 ? EXPIRE_LABELS.length - 1 : i];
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
        // Always posts, even from the main thread, so the Runnable runs later rather than at once.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
