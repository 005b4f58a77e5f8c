package com.zennomex.hrms.utils;

import android.content.Context;

public class Toast {

    public static android.widget.Toast makeText(Context context, String text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
