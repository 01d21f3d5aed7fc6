/*
 * Handles a press on the fill image. On ACTION_DOWN it hands the touch coordinates to the
 * FillColorImageView, asks it to zoom toward that point, and consumes the event.
 */
package com.minovex.business.color.draw.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.minovex.color.fill.FillColorImageView;

public class FirstTouchListener implements View.OnTouchListener {
    public static final int TOUCH_LIMIT = 5;
    private float[] touchPoint = new float[2];
    private static final String TAG = "ColorFirstTouch";
    private FillColorImageView imageView;

    public FirstTouchListener(FillColorImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Every other action returns false, so moves and lifts pass through to other handlers.
        if (action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();

        touchPoint[0] = touchX;
        touchPoint[1] = touchY;
        imageView.setTouchPoint(touchPoint);

        // Coordinates are truncated to int, so a press at (120.8, 45.3) zooms toward (120, 45).
        imageView.zoomToSourcePoint((int) touchPoint[0], (int) touchPoint[1], 2);

        return true;
    }

}
