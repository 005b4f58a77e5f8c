/*
 * A drawn on/off switch that measures itself to 50 by 30 dp and paints a rounded track with a
 * white knob at the end matching its state. A tap asks the listener when one is set, and flips the
 * state itself only when none is. setOpened changes state without notice, while toggleSwitch
 * changes it and reports to the listener; a listener that answers a tap by calling toggleSwitch
 * gets a second call, which returns early at the equality check.
 */
package com.zennomex.hrms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件。点击时有监听则只询问监听（toggleToOn/toggleToOff），状态由监听决定；无监听则自己切换。
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state silently. */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /** Sets the state and tells the listener when it changed. */
    public void toggleSwitch(boolean open) {
        if (opened == open) return;
        setOpened(open);
        if (listener != null) {
            if (open) listener.toggleToOn(this);
            else listener.toggleToOff(this);
        }
    }

    @Override
    public boolean performClick() {
        // Runs before the OnClickListener, which is called by super.performClick().
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // resolveSize keeps the preferred size unless the spec fixes or caps it; at density 2 this
        // asks for 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // A knob radius of r - 2 leaves a 2 px rim of track; for a 60 px height the knob is
        // centred 30 px from an end with radius 28.
        canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
    }
}
