/*
 * Plays the splash Lottie logo and cuts it short at a fixed fraction of its progress, then tells a
 * single listener. That listener is driven from an update listener rather than registered on the
 * animator, so its onAnimationEnd runs from inside the update callback. As a lifecycle observer it
 * cancels and hides the view on destroy, only once.
 */
package com.minovex.business.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;

public class SplashAnimManager implements LifecycleObserver {
    /**
     * Here only their ratio is used, 1600/6000 ≈ 0.267, as the progress point where playback
     * stops.
     */
    public static final int DURATION_MS = 6000;
    public static final int MIN_DURATION_MS = 1600;
    private static final String ANIM_FILE = "lottie_splash_logo.json";
    private LottieAnimationView animView;
    private boolean destroyed;
    private boolean finished;

    public SplashAnimManager(LottieAnimationView animView) {
        this.animView = animView;
        animView.setAnimation(ANIM_FILE);
    }

    public void playWithListener(final SimpleAnimatorListener listener) {
        animView.addAnimatorUpdateListener((ValueAnimator.AnimatorUpdateListener) animator -> SplashAnimManager.this.onAnimatorUpdate(listener, animator));
        animView.playAnimation();
    }

    /**
     * Example: progress 0.25 leaves finished false; 0.27 sets it, cancels the view and calls the
     * listener. A value that cannot be read as a float also counts as finished, so the splash does
     * not stall on it.
     */
    private void onAnimatorUpdate(final SimpleAnimatorListener listener, ValueAnimator animation) {
        try {
            float progress = (float) animation.getAnimatedValue();
            finished = progress >= (float) MIN_DURATION_MS / DURATION_MS;
        } catch (Exception e) {
            finished = true;
        }

        if (finished) {
            animView.cancelAnimation();
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
        }
    }

    /**
     * The destroyed flag turns repeat calls into no-ops; exceptions during teardown are only
     * printed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            if (destroyed) {
                return;
            }
            if (animView != null) {
                animView.cancelAnimation();
                animView.setVisibility(View.GONE);
            }
            destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty bodies for every callback so subclasses override only the ones they need, such as
     * onAnimationEnd.
     */
    public static abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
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

        }
    }
}
