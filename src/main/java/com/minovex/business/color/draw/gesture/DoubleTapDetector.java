/*
 * Decides whether two taps form a double tap: the second tap must come within 600 ms of the first
 * and lie closer than 100 divided by the view's current scale. A match resets the detector and
 * reports the midpoint of both taps. A tap that is too late or too far becomes the new first tap,
 * and a non-positive time gap resets the detector.
 */
package com.minovex.business.color.draw.gesture;

import com.minovex.color.fill.FillColorImageView;

/**
 * 双击检测
 */
@Deprecated
final class DoubleTapDetector {
    private final static int MIN_DISTANCE = 100;
    private final static long DOUBLE_TAP_TIMEOUT = 600L;
    private final int[] lastPosition = new int[2];
    private final Callback2 callback;
    private final int minDistance;
    private final FillColorImageView imageView;

    interface Callback2 {
        void onDoubleTap(int x, int y);
    }

    DoubleTapDetector(Callback2 callback, FillColorImageView imageView) {
        this.callback = callback;
        this.minDistance = MIN_DISTANCE;
        this.imageView = imageView;
        log("min_distance=" + this.minDistance);
    }

    /**
     * Zero means no first tap is pending; reset restores that state.
     */
    private long lastTapTime = 0L;

    void onTap(int x, int y) {
        log("record " + x + "," + y + ", " + imageView.getScale());

        if (lastTapTime == 0L) {
            lastPosition[0] = x;
            lastPosition[1] = y;

            lastTapTime = System.currentTimeMillis();
            log("record");
        } else {
            long now = System.currentTimeMillis();
            long delta = now - lastTapTime;
            // A clock that went backwards or did not move leaves the gap unusable, so the pending
            // tap is dropped.
            if (delta <= 0) {
                log("err");
                reset();
            } else {
                if (delta < DOUBLE_TAP_TIMEOUT) {
                    int dx = x - lastPosition[0];
                    int dy = y - lastPosition[1];

                    int dd = (int) Math.sqrt(dx * dx + dy * dy);
                    // The distance limit shrinks as the view zooms in. Example: at scale 2 the
                    // limit is 50, so taps at (100,100) and (130,140) are exactly 50 apart, do not
                    // fire, and the second becomes the new first tap.
                    if (dd < this.minDistance / imageView.getScale()) {
                        log("fire " + dd + " " + delta);
                        reset();
                        callback.onDoubleTap((x + lastPosition[0])/2, (y + lastPosition[1])/2);
                    } else {
                        log("dd = " + dd);
                        lastPosition[0] = x;
                        lastPosition[1] = y;
                        lastTapTime = now;
                        log("record");
                    }
                } else {
                    log("delta = " + delta);
                    lastPosition[0] = x;
                    lastPosition[1] = y;
                    lastTapTime = now;
                    log("record");
                }
            }
        }
    }

    void reset() {
        lastTapTime = 0L;
    }

    private static void log(String msg) {

    }
}
