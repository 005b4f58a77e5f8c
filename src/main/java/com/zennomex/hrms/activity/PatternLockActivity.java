/*
 * Draws a 3x3 gesture grid and runs each finished gesture through a small state machine that sets,
 * changes or re-checks the saved pattern for the logged-in account. A pattern is the string of
 * touched dot numbers, and fewer than four dots is rejected in every mode. Modes other than 0
 * first require the stored pattern; mode 201 stops there. All other modes then ask for a new
 * pattern twice and save it only when both drawings match. Backing out returns the mode's cancel
 * code.
 */
package com.zennomex.hrms.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.hrms.R;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：ACTIVE_MODE 0 设置（101 已设置 / 102 未设置），2 先验证原密码再设置（106 已修改 / 105 未修改），
 * 201 验证已存的密码以重新开启（202 开启 / 203 未开启）。密码按账号保存，为所连点的序号（1-9）。
 */
public class PatternLockActivity extends Activity {

    /**
     * Implemented by LoginVerifyActivity, which passes itself to LoginVerifyFragment.setResult.
     */
    public interface OnPatternResult {
        void onLoginVerify();
    }

    private int mode;
    private String account;
    /**
     * first holds the first drawing of a new pattern until it is confirmed, and oldChecked records
     * that the stored pattern was matched.
     */
    private String first;
    private boolean oldChecked;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aty_pattern_lock);
        mode = getIntent().getIntExtra("ACTIVE_MODE", 0);
        account = SharedPreferenceUtils.getSavedLoginUserAcount();
        tvTip = findViewById(R.id.tv_pattern_tip);
        ((TextView) findViewById(R.id.tv_title)).setText(mode == 0 ? "设置手势密码" : mode == 2 ? "修改手势密码" : "验证手势密码");
        tvTip.setText(mode == 0 ? "请绘制手势密码，至少连接4个点" : "请绘制原手势密码");
        ((ViewGroup) findViewById(R.id.fl_pattern)).addView(new PatternView(this));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Example in mode 2: drawing the stored pattern sets oldChecked, then 1235 is kept as first,
     * then 1235 again saves it and returns 106. A different second drawing clears first and starts
     * the pair over.
     */
    void onPattern(String pattern) {
        if (pattern.length() < 4) {
            tvTip.setText("至少连接4个点，请重新绘制");
        } else if (mode != 0 && !oldChecked) {
            // A wrong drawing leaves the state unchanged, so the user can simply retry.
            if (!pattern.equals(SharedPreferenceUtils.getPatternPassword(account))) {
                tvTip.setText("手势密码错误，请重新绘制");
            } else if (mode == 201) {
                done(202);
            } else {
                oldChecked = true;
                tvTip.setText("请绘制新手势密码");
            }
        } else if (first == null) {
            first = pattern;
            tvTip.setText("请再次绘制手势密码");
        } else if (!first.equals(pattern)) {
            first = null;
            tvTip.setText("两次绘制不一致，请重新绘制");
        } else {
            SharedPreferenceUtils.savePatternPassword(account, pattern);
            done(mode == 2 ? 106 : 101);
        }
    }

    @Override
    public void onBackPressed() {
        // Mode 0 returns 102, mode 2 returns 105 and any other mode returns 203.
        done(mode == 0 ? 102 : mode == 2 ? 105 : 203);
    }

    private void done(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /** 3x3 的点阵，手指经过的点依次连起，抬起时交给 onPattern。 */
    static class PatternView extends View {
        private final List<Integer> dots = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float x, y;

        PatternView(Context context) {
            super(context);
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(w, w);
        }

        /**
         * Centre of column or row i. With width 300 the centres are 50, 150 and 250.
         */
        private float center(int i) {
            return (i + 0.5f) * getWidth() / 3;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            x = e.getX();
            y = e.getY();
            // Rows are computed from the width too, because onMeasure keeps the view square.
            int col = (int) (x * 3 / getWidth()), row = (int) (y * 3 / getWidth());
            // A dot joins only once, and only when the finger is within a ninth of the width of
            // its centre. At width 300 that radius is about 33.3 pixels, so touches near cell
            // edges add nothing.
            if (col >= 0 && col < 3 && row >= 0 && row < 3 && !dots.contains(row * 3 + col)
                    && Math.hypot(x - center(col), y - center(row)) < getWidth() / 9f) {
                dots.add(row * 3 + col);
            }
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                StringBuilder pattern = new StringBuilder();
                // Dots are stored as 0–8 (row*3+col) and written as 1–9. For example, top-left,
                // centre and bottom-right give "159".
                for (int d : dots) pattern.append(d + 1);
                // Clearing before the callback makes the grid redraw empty whatever the outcome.
                dots.clear();
                ((PatternLockActivity) getContext()).onPattern(pattern.toString());
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < 9; i++) {
                paint.setColor(Utils.getColor(dots.contains(i) ? R.color.colorPrimary : R.color.line_gray));
                // Each dot is drawn with radius width/18, half the hit radius.
                canvas.drawCircle(center(i % 3), center(i / 3), getWidth() / 18f, paint);
            }
            paint.setColor(Utils.getColor(R.color.colorPrimary));
            for (int i = 0; i < dots.size(); i++) {
                int a = dots.get(i);
                // Each segment joins a dot to the next one, and the last segment trails to the
                // finger's latest position.
                float bx = i + 1 < dots.size() ? center(dots.get(i + 1) % 3) : x;
                float by = i + 1 < dots.size() ? center(dots.get(i + 1) / 3) : y;
                canvas.drawLine(center(a % 3), center(a / 3), bx, by, paint);
            }
        }
    }
}
