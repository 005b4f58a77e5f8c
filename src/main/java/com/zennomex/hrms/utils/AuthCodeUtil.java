/*
 * Generates a four-character image captcha: createBitmap picks random characters, stores them as
 * the current code and draws them on a bitmap, and getCode returns the last code drawn, or an
 * empty string before the first call. The single shared instance means one current code for the
 * whole app.
 */
package com.zennomex.hrms.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/** 图形验证码 */
public class AuthCodeUtil {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 200, HEIGHT = 70, LENGTH = 4;
    private static AuthCodeUtil instance;
    private final Random random = new Random();
    private String code = "";

    public static synchronized AuthCodeUtil getInstance() {
        if (instance == null) {
            instance = new AuthCodeUtil();
        }
        return instance;
    }

    /** 生成新的验证码并画到图片上 */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // Integer steps put the characters at x 15, 60, 105 and 150; the baseline is 49 moved
            // by -5 to +4.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 20) / LENGTH, HEIGHT * 0.7f + random.nextInt(10) - 5, paint);
        }
        // The lines reuse the last character's color.
        for (int i = 0; i < 3; i++) {
            paint.setStrokeWidth(2);
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
