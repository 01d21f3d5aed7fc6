/*
 * Slides the color panel in from the bottom using the anim_slide_in_from_bottom resource. The
 * panel becomes visible when the animation starts, and the caller's callback runs when it ends.
 */
package com.minovex.business.color.draw.gesture;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawViews;

public class SlideInAnimator {
    public static Animation showSlideInAnimation(Context context, ColorDrawViews views, Runnable onEnd) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible only when the animation starts, so it keeps its
                // earlier visibility until then.
                views.colorPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // These two calls replace the interpolator and duration set in the resource, so the slide
        // always runs linearly for 1000 ms. onEnd must not be null, because it is run without a
        // check.
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        views.colorPanel.startAnimation(animation);
        return animation;
    }
}
