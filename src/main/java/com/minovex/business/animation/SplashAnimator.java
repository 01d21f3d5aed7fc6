/*
 * Keeps a string tag in one lazily created shared instance and builds property animators for a
 * splash screen. The animators are a saturation fade-in on an ImageView, two light sweeps that add
 * a light ImageView to a FrameLayout only while they run, and an endlessly repeating horizontal
 * slide. The animator factories are static and return an Animator without starting it. Sizes are
 * read from the views when each animator is built, so the views should already be laid out.
 */
package com.minovex.business.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minovex.R;

public class SplashAnimator {
    private static SplashAnimator instance;
    private String tag;

    public SplashAnimator() {

    }

    /**
     * Creates the instance on the first call and checks again inside the class lock, so concurrent
     * first callers get a single instance.
     */
    public static SplashAnimator getInstance() {
        if (instance == null) {
            synchronized (SplashAnimator.class) {
                if (instance == null) {
                    instance = new SplashAnimator();
                }
            }
        }
        return instance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the current tag; with clear true it also resets the tag to an empty string, so the
     * next read sees that.
     */
    public String getTag(boolean clear) {
        String tmp = this.tag;
        if (clear) {
            this.setTag("");
        }
        return tmp;
    }

    /**
     * The value runs from 1 to 100 and is divided by 100, so saturation goes from 0.01, nearly
     * gray, to 1, full color; an animated value of 50 gives 0.5.
     */
    public static Animator createSaturationAnimator(ImageView iv, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 100f);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            applySaturation(iv, animation);
        });
        return valueAnimator;
    }

    private static void applySaturation(ImageView iv, ValueAnimator animation) {
        float saturation = ((Float) animation.getAnimatedValue()) / 100f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        iv.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public static Animator createLeftLightAnimator(Context context, FrameLayout fatherView, long duration) {
        int containerHeight = fatherView.getHeight();
        // Before layout the height reads 0, so MATCH_PARENT is used instead.
        FrameLayout.LayoutParams lightParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : containerHeight);

        float scale = context.getResources().getDisplayMetrics().density;
        // 180 dp converted to pixels and rounded; at density 2 this is 360.
        int left = (int) ((float) 180 * scale + 0.5f);
        // In a container larger than 280 dp both ways, the light starts a full container width to
        // the left. At density 2 a 1080 by 1920 container exceeds 560 px both ways, so left
        // becomes 1080 and the sweep travels 2160 px.
        if (fatherView.getWidth() > (float) 280 * scale && fatherView.getHeight() > (float) 280 * scale) {
            left = (int) (fatherView.getWidth()+ 0.5f);
        }

        lightParams.setMargins(-left, 0, 0, 0);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.img_splash_light);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The negative margin places the light at minus left, and translating by width plus left
        // brings its left edge to the container's right edge.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(iv, View.TRANSLATION_X, 0, fatherView.getWidth() + left);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The light is in the container only while the animation runs.
                fatherView.addView(iv, lightParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancelling a started animation, so
                // the light is removed then as well.
                fatherView.removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * The same sweep with a light of fixed s60 width, starting one container width to the left and
     * travelling twice that width.
     */
    public static Animator createNarrowLightAnimator(Context context, FrameLayout fatherView, long duration) {
        int lightWidth = context.getResources().getDimensionPixelSize(R.dimen.s60);
        FrameLayout.LayoutParams lightParams = new FrameLayout.LayoutParams(lightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        int containerWidth = fatherView.getWidth();
        lightParams.setMargins(-containerWidth, 0, 0, 0);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.img_splash_light);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(iv, View.TRANSLATION_X, 0, fatherView.getWidth() + containerWidth);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fatherView.addView(iv, lightParams);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fatherView.removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    public static Animator createRepeatingSlideAnimator(Context context, ImageView wrapper, long duration) {
        // 280 dp converted to pixels and rounded.
        int startPaddingLeft = (int) ((float) 280 * context.getResources().getDisplayMetrics().density + 0.5f);

        // Moves the view from 280 dp left of its place to 280 dp plus its own width to the right,
        // then restarts from the left until cancelled.
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(wrapper, View.TRANSLATION_X, -startPaddingLeft, startPaddingLeft + wrapper.getWidth());
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return valueAnimator;
    }
}
