/*
 * Frame layout that can clip its drawing to a shrinking circle centred in the view.
 * createRevealAnimator returns an 800 ms animator that drives updateRadius, which rebuilds the
 * clip path and redraws. onDraw applies the clip only while radius is non-negative, and the end
 * listener resets radius to -1 to stop clipping.
 */
package com.minovex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CircularRevealFrameLayout extends FrameLayout {

    private float radius = -1f;
    private Path clipPath;

    public CircularRevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipPath = new Path();
        setBackgroundColor(0);
    }

    public Animator createRevealAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(this::updateRadius);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = -1f;
            }
        });
        return valueAnimator;
    }

    private void updateRadius(ValueAnimator animation) {
        int h = getWidth();
        // The radius is half the diagonal of a square the size of the view's width, scaled by the
        // animated fraction. Width 200 gives 141.4 at the start and 0 at the end.
        float maxR = (float) (Math.sqrt(h * h + h * h) * (Float) animation.getAnimatedValue() / 2);
        this.radius = maxR;

        clipPath.reset();
        clipPath.addCircle(getWidth() / 2, getHeight() / 2,
                radius, Path.Direction.CCW);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius >= 0) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
