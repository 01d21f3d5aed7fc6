/*
 * Plays looping confetti bursts drawn from five drawable resources over a FrameLayout. start runs
 * a repeating 2.5-second ValueAnimator purely as a timer, firing one burst at once and another on
 * each repeat. Each burst picks a random source point and gets its own ConfettiManager from
 * createConfetti, with an initial count of 260. All bursts share one cached fade-out interpolator,
 * and stop cancels the timer so no further bursts are scheduled.
 */
package com.minovex.business.color.draw.confetti;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.minovex.R;
import com.minovex.business.color.draw.confetti.bitmap.ResourceConfettiFactory;

import java.util.Random;

public class DrawableConfettiEffect implements ConfettiEffect {

    private FrameLayout container;
    private ConfettiManager confetti;
    private ValueAnimator animator;
    private Interpolator interpolator;
    private Context context;

    public DrawableConfettiEffect(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.container = frameLayout;
    }

    @Override
    public void start() {
        // The animated int value is never read; the 2500 ms cycle only paces the repeat callbacks,
        // which outlast each burst's 2000 ms emission.
        animator = ValueAnimator.ofInt(0).setDuration(2500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                emitConfetti();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        // Fires the first burst now, since the first repeat callback only comes after one full
        // cycle.
        emitConfetti();
    }

    private void emitConfetti() {
        if(container == null) return;
        int w = container.getWidth();
        int h = container.getHeight();
        // x ranges over the width and y over (height - width) / 2, so a 720 x 1280 container gives
        // x in [0, 720) and y in [0, 280). A container that has not been laid out reports 0 for
        // both sizes, which pins the source at (0, 0).
        int[] range = {w, (h - w) / 2};
        Random random = new Random();
        ConfettiSource location = new ConfettiSource((int) (range[0] * random.nextFloat()), (int) (range[1] * random.nextFloat()));
        confetti = createConfetti(location);
        confetti.setNumInitialCount(260)
                .setEmissionRate(50.0f)
                .animate();
    }


    private ConfettiManager createConfetti(ConfettiSource location) {
        int w = container.getWidth();
        int h = container.getHeight();

        int[] drawables = new int[]{
                R.drawable.confettis1,
                R.drawable.confettis2,
                R.drawable.confettis3,
                R.drawable.confettis4,
                R.drawable.confettis5
        };
        float velocityX = context.getResources().getDimensionPixelSize(R.dimen.s250);
        float velocityY = context.getResources().getDimensionPixelSize(R.dimen.s250);
        float amp = context.getResources().getDimensionPixelSize(R.dimen.s300);
        // Pieces come from the drawable ids above instead of a color palette.
        ResourceConfettiFactory confettiFactory = new ResourceConfettiFactory(drawables, context);
        return new ConfettiManager(context, confettiFactory, location, container)
                .setEmissionDuration(2000L).setVelocityX(0f, velocityX)
                .setVelocityY(0f, velocityY)
                .enableFadeOut(getInterpolator())
                .setInitialRotation(360, 360)
                .setAccelerationY(amp, 0f)
                .setRotationalVelocity(360f, 360f)
                .setTargetRotationalVelocity(360f);
    }


    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (confetti != null) {
            // Ends the last burst; each burst makes its own manager, so none is kept.
            confetti.terminate();
            confetti = null;
        }


    }

    private Interpolator getInterpolator() {
        if (interpolator == null) {
            interpolator = input -> applyCurve(input);
        }
        return interpolator;
    }

    /**
     * The value is 0.8 until progress 0.6, then 1 at 0.6, dropping linearly to 0 at 1.0; for
     * example, progress 0.9 yields 1 - 0.3 * 2.5 = 0.25.
     */
    private static float applyCurve(float progress) {
        if (progress >= 0.6f) {
            float p = (progress - 0.6f);
            return 1 - p * 2.5f;
        }
        return 0.8f;
    }
}
