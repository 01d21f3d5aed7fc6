/*
 * Builds a 0 to 1 ValueAnimator that plays a three-phase removal effect on one item view. First
 * comes a squash-and-stretch wobble while the view moves by a first offset, then a lift by a
 * second offset with a lighter wobble, then a hold at that lift while the view fades. Both offsets
 * come from dimension resources, and sizes are read once in the constructor. On each update,
 * applyFrame fills a FrameState and the listener copies its scale, translation and alpha onto the
 * view. The returned animator is not started here and keeps its default duration.
 */
package com.minovex.business.color.widget;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public class RemoveAnimator {

    /**
     * End of the first phase (normalized time)
     */
    private static final float PHASE_ONE_END = 0.33333334f;

    /**
     * End of the second phase (normalized time); the view fades out after it
     */
    private static final float PHASE_TWO_END = 0.75f;

    private static final double DAMPING_FACTOR = 1.6;

    private final View view;
    private final View recyclerView;
    private float centerX, lowerY, viewHeight;

    private float height;

    /** Vertical translation reached at the end of the first phase */
    private float maxOffsetUp;

    /** Upward translation reached at the end of the second phase */
    private float maxOffsetDown;

    /**
     * Scratch values for one frame; createAnimator allocates a single instance and reuses it on
     * every update.
     */
    static class FrameState {
        float scaleX;
        float scaleY;
        float translationY;
        float bottom;
        float alpha;
    }

    public RemoveAnimator(View view, RecyclerView recyclerView) {
        this.view = view;
        this.recyclerView = recyclerView;
        maxOffsetUp = view.getResources().getDimensionPixelSize(R.dimen.cs_remove_translate_y1);
        maxOffsetDown = view.getResources().getDimensionPixelSize(R.dimen.cs_remove_translate_y2);
        measureViews();
    }

    /**
     * Measured only once, so later layout changes to either view are not seen by the animator.
     */
    private void measureViews() {
        height = recyclerView.getHeight();
        centerX = 0.5f * view.getWidth();
        lowerY = 0.8f * height;
        viewHeight = view.getHeight();
    }

    public ValueAnimator createAnimator() {

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        final FrameState frame = new FrameState();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // 0.0 →→ 1.0
                final float dt = (Float) animation.getAnimatedValue();

                // update frame state
                applyFrame(dt, frame);


                view.setScaleX(frame.scaleX);
                view.setScaleY(frame.scaleY);
                view.setTranslationY(frame.translationY);
                view.setAlpha(frame.alpha);
            }
        });
        return animator;
    }

    private void applyFrame(float dt, FrameState frame) {

        final float translationY;
        final float scaleX;
        final float scaleY;
        final float alpha;


        if (dt <= PHASE_ONE_END) {

            // phase one

            float tA = maxOffsetUp * (1 - (PHASE_ONE_END - dt) * 3f);
            float v = (float) Math.sin(dt * (Math.PI * DAMPING_FACTOR));

            translationY = tA;
            scaleX = 1 + 0.1f * v;
            scaleY = 1 - 0.05f * v;

            alpha = 1.0f;

        } else if (dt <= PHASE_TWO_END) {

            // phase two

            float scale = (dt - PHASE_ONE_END) * 2.4f;
            float translationDt = -maxOffsetDown * scale;
            float v = (float) Math.sin(dt * (Math.PI * DAMPING_FACTOR)) * 0.03f;

            translationY = translationDt;

            scaleX = v + 1;
            scaleY = 1 - v;
            alpha = 1f;


        } else {

            // phase three: fade out
            translationY = -maxOffsetDown;
            // Alpha falls by 2.4 per unit of time, from 1.0 at dt = 0.75 to 0.4 at dt = 1.0, so
            // the view is still partly visible when the animator ends.
            alpha = 1.0f - (dt - PHASE_TWO_END) * 4.0f * 0.6f;

            scaleY = 1f + 0.03f;
            scaleX = 1f - 0.03f;


        }

        frame.scaleX = scaleX;
        frame.scaleY = scaleY;

        frame.translationY = translationY;
        frame.bottom = height + translationY;
        frame.alpha = alpha;
    }
}
