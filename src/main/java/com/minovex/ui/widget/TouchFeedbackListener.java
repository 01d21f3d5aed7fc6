package com.minovex.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for a row or button: while pressed, the given view (usually its icon) shrinks a
 * little; on release or cancel it springs back. The touch is not consumed, so clicks still fire.
 */
public class TouchFeedbackListener implements View.OnTouchListener {
    private static final float PRESSED_SCALE = 0.85f;
    private static final long DURATION = 100L;
    private final View target;

    public TouchFeedbackListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                target.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                target.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                break;
            default:
                break;
        }
        return false;
    }
}
