/*
 * A constraint layout measured square from its width that shrinks to 93% while pressed and can
 * refuse all touch. Touch down, up and cancel run a short scale animation. A click cancels it and
 * posts a task that restores full scale, and a new press removes that pending task first.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareShapeConstraintLayout extends ConstraintLayout {
    private static final float PRESSED_SCALE = 0.93f;
    private boolean scaleAvailable = true;

    private ViewPropertyAnimator scaleAnimator;
    private boolean touchable = true;
    /**
     * One instance, so removeCallbacks in handlePress matches the task that performClick posted.
     */
    private final Runnable resetScaleTask = this::resetScale;

    public SquareShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is exact at the width spec's size, so a 360 px width gives a 360 px height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handlePress(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handlePress(false);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        super.performClick();
        post(resetScaleTask);
        // Reports the click as handled whatever the superclass returned.
        return true;
    }

    private void resetScale() {
        setScaleX(1);
        setScaleY(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchable) {
            // Events are not passed to this layout or its children, and they count as unconsumed
            // for the parent.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScaleAvailable(boolean scaleAvailable) {
        this.scaleAvailable = scaleAvailable;
    }

    public void setTouchable(boolean canTouch) {
        this.touchable = canTouch;
    }

    private void handlePress(boolean pressed) {
        if (!scaleAvailable) {
            return;
        }
        // Drop this view's queued scale reset before scaling down again.
        if (pressed) {
            removeCallbacks(resetScaleTask);
        }
        animateScale(pressed);
    }

    private void animateScale(boolean pressed) {
        // Each press or release starts a new 50 ms animation and replaces the one performClick
        // would cancel.
        scaleAnimator = this.animate().scaleX(pressed ? PRESSED_SCALE : 1f)
                .scaleY(pressed ? PRESSED_SCALE : 1f)
                .setDuration(50);
        scaleAnimator.start();
    }
}
