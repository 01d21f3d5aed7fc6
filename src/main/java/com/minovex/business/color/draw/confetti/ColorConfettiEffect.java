/*
 * Plays looping confetti bursts of colored shapes over a FrameLayout. start creates a repeating
 * 2.5-second ValueAnimator that serves only as a timer. One burst fires at once and another fires
 * on every repeat, each through emitConfetti. emitConfetti picks a random source point and builds
 * a fresh ConfettiManager through createConfetti. Every burst shares one lazily created fade-out
 * interpolator, and stop cancels the timer so no new bursts begin.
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
import com.minovex.business.color.draw.confetti.bitmap.ShapeConfettiFactory;

import java.util.Random;

public class ColorConfettiEffect implements ConfettiEffect {

    private FrameLayout container;
    private ConfettiManager confetti;
    private ValueAnimator animator;
    private Interpolator interpolator;
    private Context context;
    /**
     * False unless set by the three-argument constructor; when true, createConfetti uses the
     * second five-color palette.
     */
    private boolean useAltColors;
    public ColorConfettiEffect(Context context, FrameLayout frameLayout) {
        this.context = context;
        this.container = frameLayout;
    }

    public ColorConfettiEffect(Context context, FrameLayout frameLayout, boolean useAltColors) {
        this.context = context;
        this.container = frameLayout;
        this.useAltColors = useAltColors;
    }

    @Override
    public void start() {
        // ofInt(0) animates no real value, so only the 2500 ms repeat callbacks matter: bursts
        // start every 2.5 seconds, while each one emits for 2 seconds.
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
        // The first burst is fired directly because onAnimationRepeat is not called until the
        // first 2.5-second cycle ends.
        emitConfetti();
    }

    private void emitConfetti() {
        if(container == null) return;
        int w = container.getWidth();
        int h = container.getHeight();
        // The source x spans the full width and y spans half of the height left after a
        // width-sized square, so 1080 x 1920 gives range {1080, 420}. Before layout both sizes are
        // 0, so every burst starts at (0, 0). A container wider than it is tall makes the y range
        // negative.
        int[] range = {w, (h - w) / 2};
        Random random = new Random();
        ConfettiSource location = new ConfettiSource((int) (range[0] * random.nextFloat()), (int) (range[1] * random.nextFloat()));
        confetti = createConfetti(location);
        confetti.setNumInitialCount(300)
                .setEmissionRate(50.0f)
                .animate();
    }


    private ConfettiManager createConfetti(ConfettiSource location) {
        int w = container.getWidth();
        int h = container.getHeight();
        int[] colors = new int[]{0xff9013fe, 0xff54ea9e, 0xffffec00, 0xff6bb0ff, 0xffff259a};
        if(useAltColors){
            colors = new int[]{0xff54ea9e, 0xfff896b8, 0xffff69ce, 0xff859dff, 0xffffe051};
        }
        float velocityX = context.getResources().getDimensionPixelSize(R.dimen.s250);
        float velocityY = context.getResources().getDimensionPixelSize(R.dimen.s250);
        float amp = context.getResources().getDimensionPixelSize(R.dimen.s300);
        ShapeConfettiFactory confettiFactory = new ShapeConfettiFactory(colors);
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
     * Returns 0.8 before 60% progress, then jumps to 1 and falls linearly to 0 at the end; for
     * example, progress 0.8 gives 1 - 0.2 * 2.5 = 0.5.
     */
    private static float applyCurve(float progress) {
        if (progress >= 0.6f) {
            float p = (progress - 0.6f);
            return 1 - p * 2.5f;
        }
        return 0.8f;
    }
}
