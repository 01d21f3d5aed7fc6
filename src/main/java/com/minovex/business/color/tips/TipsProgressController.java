/*
 * Drives the hint ring's progress on a TipsView by animating a value from 0 to 100 over
 * TipsConfig.ANIM_DURATION on a linear curve. Each frame hands the value to
 * TipsView.updateProgress and invalidates its image view, which redraws the arc. start stops any
 * earlier run first, and onEnd runs only when an animation finishes on its own, not after stop.
 */
package com.minovex.business.color.tips;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class TipsProgressController {

    private static final String TAG = "TipsProgressControl";
    /**
     * Passed on each frame as the view's progress-enabled flag; it stays true after a natural
     * finish, so the full arc stays drawn.
     */
    private boolean running;

    private final TipsView tipsView;
    private ValueAnimator animator;

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float progress = (float) valueAnimator.getAnimatedValue();

            if (tipsView != null) {
                tipsView.updateProgress(running, progress);
                tipsView.getIvHints().invalidate();
            }

        }
    };

    public TipsProgressController(TipsView tipsView) {
        this.tipsView = tipsView;
    }

    public void start(Runnable onEnd){
        stop();
        running = true;

        animator = ValueAnimator.ofFloat(0, 100f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(TipsConfig.ANIM_DURATION);
        animator.addUpdateListener(updateListener);
        animator.addListener(new EndListener(onEnd));

        animator.start();
    }

    public void stop(){

        running = false;

        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise run the earlier onEnd callback.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }

    }

    /**
     * Runs the callback given to start when the animation ends, and skips a null callback.
     */
    private static class EndListener implements Animator.AnimatorListener {

        final Runnable onEnd;

        EndListener(Runnable onEnd) {
            this.onEnd = onEnd;
        }

        @Override
        public void onAnimationStart(Animator animation) {
// not use
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (onEnd != null) {
                onEnd.run();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
// not use
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
// not use
        }
    }

}
