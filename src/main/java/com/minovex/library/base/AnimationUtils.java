package com.minovex.library.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {
    /**
     * Fades the view in while scaling it from fromScale to 1. The set is not started.
     */
    public static AnimatorSet createShowAnimator(View view, float fromScale, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, 1f));
        set.setDuration(duration);
        return set;
    }
}
