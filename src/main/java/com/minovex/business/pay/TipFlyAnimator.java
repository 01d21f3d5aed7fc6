/*
 * Shows a temporary "+N" hint badge at the centre of a container, pops it in with a damped scale,
 * flies it along a curve to a target point while shrinking it, and then removes it. showTip adds
 * an invisible TipsImageView and plays the scale animator and then the fly animator in sequence.
 * The view is made visible when the set starts and is removed when it ends. tipView and
 * currentAnimator hold the latest run so that reset can tear it down. The target is read when the
 * fly animator is built, so setTargetPosition only affects later showTip calls.
 */
package com.minovex.business.pay;

import static android.view.View.SCALE_X;
import static android.view.View.SCALE_Y;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;

import com.minovex.R;
import com.minovex.business.daily.everydayimg.util.DampedOscillationInterpolator;
import com.minovex.common.anim.BezierEvaluator;

public class TipFlyAnimator {

    public static final long SCALE_DURATION = 750L;
    public static final long FLY_DURATION = 600L;

    private final ViewGroup container;
    private Handler handler;
    /**
     * End point passed straight to setX and setY, so it is in the container's child coordinate
     * space.
     */
    private int targetX, targetY;
    /**
     * Pixel size from dimension resources, used both for the layout params and for centring the
     * badge.
     */
    private final int tipWidth;
    private final int tipHeight;

    /**
     * Only the most recent badge is held, so a second showTip before the first ends leaves reset
     * able to remove only the newer one.
     */
    private View tipView;
    private Animator currentAnimator;

    public TipFlyAnimator(ViewGroup container, int targetX, int targetY) {
        this.container = container;
        this.targetX = targetX;
        this.targetY = targetY;
        handler = new Handler();

        Resources res = container.getResources();
        tipWidth = res.getDimensionPixelSize(R.dimen.s100);
        tipHeight = res.getDimensionPixelSize(R.dimen.s133);
    }

    public void setTargetPosition(int destX, int destY) {
        targetX = destX;
        targetY = destY;
    }

    public void showTip(int tipCount, AnimatorListener listener) {
        showTipView(tipCount, listener);
    }

    /**
     * Cancelling a running Animator also fires onAnimationEnd, so removeTipView runs a second time
     * and the caller's listener also gets its end callback.
     */
    public void reset() {
        removeTipView();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }

    private void showTipView(int tipCount, AnimatorListener listener) {

        final LayoutParams layoutParams = new LayoutParams(tipWidth, tipHeight);

        final int containerWidth = container.getWidth();
        final int containerHeight = container.getHeight();

        TipsImageView imageView = new TipsImageView(container.getContext());

        imageView.setNumber("+" + tipCount);
        imageView.setLayoutParams(layoutParams);
        container.addView(imageView);

        // 初始位置在容器中心
        imageView.setX(containerWidth / 2 - tipWidth / 2);
        // Integer arithmetic, for example a 1080-wide container and a 300-wide tip give x = 540 -
        // 150 = 390.
        imageView.setY(containerHeight / 2 - tipHeight / 2);

        // Only counts 1, 2 and 3 get their own image; 0, negatives and counts above 3 use the
        // generic image, while the text still shows "+" and the count.
        if (tipCount == 3) {
            imageView.setImageResId(R.drawable.icon_daily_hint_dialog_hint);
        } else if (tipCount == 2) {
            imageView.setImageResId(R.drawable.icon_daily_hint_dialog_hint_x2);
        } else if (tipCount == 1) {
            imageView.setImageResId(R.drawable.icon_daily_hint_dialog_hint_x1);
        } else {
            imageView.setImageResId(R.drawable.icon_daily_hint_dialog_hint6);
        }

        // Hidden until the set starts, so the badge is not drawn at full size before the scale
        // animator applies its 0.5 start value.
        imageView.setVisibility(View.INVISIBLE);

        this.tipView = imageView;

        startAnimation(listener);
    }

    private void startAnimation(AnimatorListener listener) {
        Animator animatorSet = createAnimatorSet();
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeTipView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (listener != null) {
            animatorSet.addListener(listener);
        }
        animatorSet.start();
        currentAnimator = animatorSet;
    }

    /**
     * tipView is not cleared afterwards, so later calls pass the same, already removed, view to
     * removeView again.
     */
    private void removeTipView() {
        if (tipView != null) {
            tipView.clearAnimation();
            container.removeView(tipView);
        }
    }

    private Animator createAnimatorSet() {
        final Animator scaleAnimator = createScaleAnimator(tipView);
        final ValueAnimator flyAnimator = createFlyAnimator(tipView);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleAnimator, flyAnimator);
        // Setting the target on the set passes it to both child animators.
        animatorSet.setTarget(tipView);
        return animatorSet;
    }

    private ValueAnimator createFlyAnimator(View view) {
        // Start point is the badge's centred position read now, after setX and setY have run; the
        // end point is the current target.
        ValueAnimator flyAnimator = ValueAnimator.ofObject(new BezierEvaluator(
                computeControlPoint((int) view.getX(), (int) view.getY(), targetX, targetY)),
                new PointF(view.getX(), view.getY()), new PointF(targetX, targetY));
        flyAnimator.addUpdateListener(new TipFlyUpdateListener(view));
        flyAnimator.setTarget(view);
        flyAnimator.setInterpolator(new AccelerateInterpolator());
        flyAnimator.setDuration(FLY_DURATION);
        return flyAnimator;
    }

    /**
     * The control point's x is 20% of the container width left of the start; its y is half of
     * startY minus endY in integer division. For example, start (390, 800), end (100, 100) and
     * width 1080 give (174, 350).
     */
    private PointF computeControlPoint(int startX, int startY, int endX, int endY) {
        PointF point = new PointF();
        point.x = startX - container.getWidth() * 0.2f;
        point.y = (startY - endY) / 2;
        return point;
    }

    private Animator createScaleAnimator(View view) {
        // Both axes grow together from half size to full size, shaped by the damped oscillation
        // interpolator.
        final ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(view, SCALE_X, 0.5f, 1.0f);
        final ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(view, SCALE_Y, 0.5f, 1.0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY);
        animatorSet.setInterpolator(new DampedOscillationInterpolator(0.2, 20.0));
        animatorSet.setDuration(SCALE_DURATION);
        animatorSet.setTarget(view);
        return animatorSet;
    }

    /**
     * Moves the view to each evaluated curve point and shrinks it as the fly animator runs.
     */
    public static class TipFlyUpdateListener implements AnimatorUpdateListener {

        private final View view;

        public TipFlyUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // getAnimatedFraction is the interpolated fraction, so the scale follows the same
            // accelerating curve as the position. A fraction of 0.25 gives scale 0.75, and the end
            // of the run gives 0.
            view.setScaleX(1.0f - animation.getAnimatedFraction());
            view.setScaleY(1.0f - animation.getAnimatedFraction());
        }
    }
}
