/*
 * Counts ACTION_DOWN events to tell single taps from double taps. The first down fires the single
 * callback at once. A second down within 500 ms fires the double callback and resets the count. A
 * later second down is reported as another single tap and becomes the new first tap. Every event
 * is consumed.
 */
package com.fensanex.tpms.viewUtil;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class OnMultiTouchListener implements View.OnTouchListener {
    private long firstTouchTime = 0;
    private long lastTouchTime = 0;
    /**
     * Longest gap, in milliseconds, allowed between two downs for them to count as a double tap.
     */
    private final long multiTouchInterval = 500;
    private AtomicInteger touchCount = new AtomicInteger(0);

    private DoubleClickCallback mDCallback = null;
    private SingleClickCallback mSCallback = null;
    private Runnable mRun = null;

    public OnMultiTouchListener(DoubleClickCallback dCb, SingleClickCallback sCb) {
        mDCallback = dCb;
        mSCallback = sCb;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            touchCount.incrementAndGet();

            long currentTime = System.currentTimeMillis();
            if (touchCount.get() == 1) {
                firstTouchTime = currentTime;

                if (mSCallback != null) {
                    // This fires on every first down, so a double tap also produces a single
                    // callback first.
                    mSCallback.onSingleClick(view, motionEvent, touchCount.get());
                }
            } else if (touchCount.get() == 2) {
                lastTouchTime = currentTime;
                // Downs at 1000 and 1300 ms are 300 apart, which is under 500, so they count as a
                // double. Downs at 1000 and 1700 ms give a single tap with count 2, then the count
                // goes back to 1 and the first time becomes 1700.
                if (lastTouchTime - firstTouchTime < multiTouchInterval) {
                    if (mDCallback != null) {
                        mDCallback.onDoubleClick(view, motionEvent, touchCount.get());
                    } else {
                        Log.e("ContentValues", "onTouch: onDoubleTouchCallback is nullable.");
                    }

                    firstTouchTime = 0;
                    touchCount.set(0);
                } else {
                    if (mSCallback != null) {
                        mSCallback.onSingleClick(view, motionEvent, touchCount.get());
                    } else {
                        Log.e("ContentValues", "onTouch: singleTouchCallback is nullable.");
                    }
                    firstTouchTime = lastTouchTime;
                    touchCount.set(1);
                }

                lastTouchTime = 0;
            }

        }
        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }

    public interface SingleClickCallback {
        void onSingleClick(View v, MotionEvent event, int count);
    }

    public interface DoubleClickCallback {
        void onDoubleClick(View v, MotionEvent event, int count);
    }
}
