/*
 * Shares its fields between onTouch and LongPressTask, both running on the view's thread. A down
 * event records the start point and, when long presses are enabled, posts LongPressTask after 800
 * ms; move events track the latest point. A release within 30 pixels of the start, with no second
 * finger seen, becomes clickAt on the converted image point. Once longClickAt accepts a long
 * press, later move and up events are consumed without a tap.
 */
package com.minovex.color.fill.touch;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.UiThread;

import com.minovex.color.fill.FillColorImageView;

/**
 * Turns touches on a FillColorImageView into taps and long presses.
 */
public class TouchHandler implements View.OnTouchListener {

    private static final String TAG = "PBNTouch";

    private FillColorImageView view;
    /**
     * Reused buffer: filled with view coordinates, passed to convertToImagePoint, then read back
     * as the image point.
     */
    private float[] touchPoint = new float[2];

    private static final long LONG_PRESS_DELAY = 800;
    private boolean longPressEnabled = false;
    private boolean touching = false;
    private Runnable longPressTask;
    private float downX;
    private float downY;
    private boolean longPressed;
    private float lastX;
    private float lastY;
    private boolean multiTouch;

    public TouchHandler(FillColorImageView view) {
        this.view = view;
    }

    @UiThread
    public void setLongPressEnabled(boolean enabled) {
        longPressEnabled = enabled;
        if (!enabled) {
            longPressed = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                touching = true;
                lastX = downX;
                lastY = downY;

                if (longPressEnabled) {
                    scheduleLongPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX and lastY freeze once a long press has fired; the move is then consumed by
                // returning true.
                if (!longPressed) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    return longPressed;
                }
                break;

            // the unmasked action of a second finger going down
            case MotionEvent.ACTION_POINTER_2_DOWN:
                multiTouch = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                touching = false;
                multiTouch = false;
                break;

            case MotionEvent.ACTION_UP:
                // Clearing touching also disarms a long-press check still queued, since
                // LongPressTask tests it.
                touching = false;
                boolean multi = multiTouch;
                multiTouch = false;

                if (!longPressed) {
                    if (!multi) {
                        float x = event.getX();
                        float y = event.getY();
                        // Tap tolerance is 30 pixels per axis in view coordinates: down at
                        // (100,100) and up at (125,90) clicks, up at (140,100) does not.
                        if (Math.abs(downX - x) <= 30.0F
                                && Math.abs(downY - y) <= 30.0F) {
                            touchPoint[0] = x;
                            touchPoint[1] = y;
                            view.convertToImagePoint(touchPoint);
                            view.clickAt((int) touchPoint[0], (int) touchPoint[1]);
                        }
                    }
                } else {
                    return longPressed;
                }
                break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }

    /**
     * Keeps a single task instance and removes its queued run before reposting, so only one check
     * is pending.
     */
    private void scheduleLongPress() {
        longPressed = false;
        if (longPressTask == null) {
            longPressTask = new LongPressTask();
        } else {
            view.removeCallbacks(longPressTask);
        }
        view.postDelayed(longPressTask, LONG_PRESS_DELAY);
    }

    private boolean checkRegion(int x, int y) {
        return view.longClickAt(x, y);
    }

    private class LongPressTask implements Runnable {
        @Override
        public void run() {
            // Fires only if the finger is still down, the view still has a parent, no second
            // finger came down and the latest move stayed within 30 pixels; longClickAt gets the
            // start point, not the latest.
            if (touching && view != null && view.getParent() != null
                    && !multiTouch
                    && Math.abs(downX - lastX) <= 30.0F
                    && Math.abs(downY - lastY) <= 30.0F) {
                touchPoint[0] = downX;
                touchPoint[1] = downY;

                view.convertToImagePoint(touchPoint);
                if (checkRegion((int) touchPoint[0], (int) touchPoint[1])) {
                    longPressed = true;
                }
            }
        }
    }

    /**
     * Drops a queued long-press check but leaves longPressed and touching unchanged.
     */
    public void cancelLongPress() {
        if (longPressTask != null && view != null) {
            view.removeCallbacks(longPressTask);
        }
    }
}
