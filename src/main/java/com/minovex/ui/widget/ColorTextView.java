/*
 * A text view with fade helpers. Each fadeText call stops the previous fade, can swap the text,
 * sets alpha to the start value and animates it to the other end through the view's property
 * animator. It keeps that animator so cancelAnimation can stop it. setTextSizeS applies a
 * dimension resource as raw pixels.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorTextView extends AppCompatTextView {
    /**
     * Holds the last animator started by fadeText. It stays null until the first fade, so
     * cancelAnimation does nothing before then.
     */
    private ViewPropertyAnimator animator;

    public ColorTextView(Context context) {
        super(context);
        init();
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void fadeText(boolean in, String text) {
        cancelAnimation();
        // The defaults are 300 ms with no start delay, plus the linear interpolator supplied by
        // the next overload.
        fadeText(in, text, 300, 0);
    }

    public void fadeText(boolean in, String text, long duration, long delay) {
        fadeText(in, text, duration, delay, new LinearInterpolator());
    }

    public void fadeText(boolean in, String text, long duration, long delay, Interpolator interpolator) {
        cancelAnimation();
        // A null text keeps the current text and only fades it.
        if (text != null) {
            setText(text);
        }
        if (in) {
            // Alpha is reset first, so a fade in runs from fully transparent even if an earlier
            // fade stopped halfway.
            setAlpha(0f);
            animator = animate().alpha(1.0f).setDuration(duration).setStartDelay(delay).setInterpolator(interpolator);
            animator.start();
        } else {
            setAlpha(1.0f);
            animator = animate().alpha(0f).setDuration(duration).setStartDelay(delay).setInterpolator(interpolator);
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setTextSizeS(int resId) {
        // getDimensionPixelSize already converts the dimension to whole pixels, so the unit is PX
        // and the size is not scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));
    }

    private void init() {

    }
}
