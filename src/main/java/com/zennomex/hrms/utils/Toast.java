/*
 * Wraps android.widget.Toast with the same duration constants; makeText only builds the toast and
 * callers still call show.
 */
package com.zennomex.hrms.utils;

import android.content.Context;

public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    public static android.widget.Toast makeText(Context context, String text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
