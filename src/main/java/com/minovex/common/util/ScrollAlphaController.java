/*
 * Fades a view out while a RecyclerView scrolls and fades it back in after scrolling stops. The
 * scroll listener reacts only to state changes: leaving idle cancels any pending fade-in and
 * starts the fade-out, and returning to idle posts the fade-in through a Handler after 700 ms.
 * Both animators are built lazily and reused. They also switch the view's clickability, so it
 * cannot be tapped while hidden.
 */
package com.minovex.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollAlphaController {
    private View targetView;

    private Handler handler;
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    public ScrollAlphaController(View targetView) {
        this.targetView = targetView;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (targetView == null) {
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the main thread.
        handler = new Handler();
        Runnable fadeInTask = this::startFadeIn;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only transitions matter. A move between two non-idle states, such as dragging to
                // settling, only updates lastState.
                if (lastState != newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handler.postDelayed(fadeInTask, 700L);
                    } else if (lastState == RecyclerView.SCROLL_STATE_IDLE) {
                        handler.removeCallbacks(fadeInTask);
                        // Fades out only from full opacity or during a fade-in. The fade-out
                        // always starts at alpha 1, so an interrupted fade-in jumps to opaque
                        // first.
                        if (targetView.getAlpha() == 1
                                || (fadeInAnimator != null && fadeInAnimator.isRunning())) {
                            if (fadeInAnimator != null) fadeInAnimator.cancel();
                            if (fadeOutAnimator == null) fadeOutAnimator = createFadeOutAnimator();
                            fadeOutAnimator.start();
                        }
                    }
                    lastState = newState;
                }
            }
        });
    }

    private void startFadeIn() {
        if (fadeInAnimator == null) {
            fadeInAnimator = createFadeInAnimator();
        }
        fadeInAnimator.start();
    }

    private ObjectAnimator createFadeOutAnimator() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(targetView, View.ALPHA, 1, 0);
        fadeOut.setDuration(600L);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks are turned off as soon as hiding begins and come back only when the
                // fade-in ends.
                targetView.setClickable(false);
            }
        });
        return fadeOut;
    }

    private ObjectAnimator createFadeInAnimator() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(targetView, View.ALPHA, 0, 1);
        fadeIn.setDuration(700L);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                targetView.setClickable(true);
            }
        });
        return fadeIn;
    }

}
