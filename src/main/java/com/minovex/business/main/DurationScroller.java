/*
 * Scroller that ignores the duration a caller passes to startScroll and uses scrollDuration
 * instead. It defaults to 250 ms and setScrollDuration can change it.
 */
package com.minovex.business.main;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

    /**
     * In milliseconds. Both startScroll overloads read it at call time, so a change applies only
     * to scrolls started afterwards.
     */
    private int scrollDuration = 250;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public int getScrollDuration() {
        return scrollDuration;
    }
}
