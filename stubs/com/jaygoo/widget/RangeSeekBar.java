/*
 * Imitates the jaygoo RangeSeekBar with a single thumb. The attributes from the layout are passed
 * to View and never read, so the range stays 0..100 until setRange. The library, by contrast,
 * reads its own range and mode attributes from XML.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for RangeSeekBar (com.jaygoo.widget), with only what SettingsWheelActivity calls: a
 * one-thumb bar over a float range (0..100 until setRange), drawn as a track and a thumb. Its
 * value is reported through OnRangeChangedListener, with isFromUser false for setValue and true
 * for a drag; getCurrentRange() holds the value in both elements.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private float min = 0, max = 100, value;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the bounds; the value is kept inside them. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setValue(float value) {
        change(value, false);
    }

    public float[] getCurrentRange() {
        return new float[]{value, value};
    }

    private void change(float v, boolean fromUser) {
        value = Math.max(min, Math.min(max, v));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackLength() {
        return Math.max(1, getWidth() - getPaddingRight() - radius - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = trackStart() + (max > min ? (value - min) / (max - min) : 0) * trackLength();
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackStart(), cy, trackStart() + trackLength(), cy, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawLine(trackStart(), cy, x, cy, paint);
        canvas.drawCircle(x, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (listener != null) {
                listener.onStartTrackingTouch(this, true);
            }
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            change(min + (event.getX() - trackStart()) / trackLength() * (max - min), true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
            if (listener != null) {
                listener.onStopTrackingTouch(this, true);
            }
        }
        return true;
    }
}
