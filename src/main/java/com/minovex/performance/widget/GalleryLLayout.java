/*
 * A LinearLayout that writes one debug log line, tagged GalleryLLayout, when its first touch event
 * is dispatched; all layout and touch behavior comes unchanged from LinearLayout.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class GalleryLLayout extends LinearLayout {

    /**
     * Once cleared it is never set again, so the log appears once per instance.
     */
    private boolean firstDispatch = true;

    public GalleryLLayout(Context context) {
        super(context);
    }

    public GalleryLLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryLLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("GalleryLLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Keeps the superclass result, so the log has no effect on event handling.
        return super.dispatchTouchEvent(ev);
    }
}
