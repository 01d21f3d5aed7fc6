/*
 * Applies one Fade transition to a container while swapping view visibility, then runs an optional
 * callback when the fade ends.
 */
package com.minovex.common.anim;

import android.content.Context;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cross-fades inside a container: the hidden views fade out and the shown views fade in.
 */
public class ViewTransition {
    public static void transition(Context context, ViewGroup container, View[] hide, View[] show,
                                  long duration, Runnable onEnd) {
        Transition fade = new Fade().setDuration(duration);
        fade.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        // Must run before the visibility changes so the transition captures the old state; changes
        // made earlier would apply at once without fading.
        TransitionManager.beginDelayedTransition(container, fade);
        for (View v : hide) {
            v.setVisibility(View.GONE);
        }
        for (View v : show) {
            v.setVisibility(View.VISIBLE);
        }
    }
}
