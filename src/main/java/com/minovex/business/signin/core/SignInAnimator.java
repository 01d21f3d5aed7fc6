/*
 * Builds the fly-in effect for a sign-in view. The view first grows from half size to full size
 * with a damped bounce. It then travels along a curve from where it stands to a given end point.
 * createFlyAnimation chains the two parts, and the curve's control point comes from the anchor
 * view's width and the start and end heights.
 */
package com.minovex.business.signin.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.minovex.business.daily.everydayimg.util.DampedOscillationInterpolator;
import com.minovex.business.pay.TipFlyAnimator;
import com.minovex.common.anim.BezierEvaluator;

public class SignInAnimator {

    /**
     * 先缩放，再沿曲线飞到终点
     */
    public static Animator createFlyAnimation(View anchorView, View targetView, int endX, int endY) {
        // The scale lasts 750 ms and the path 600 ms, so the set runs about 1350 ms. The path's
        // start point is read from targetView when this method runs, not when the set starts.
        Animator scaleAnimation = createScaleAnimation(targetView);
        ValueAnimator valueAnimator = createFlyPathAnimator(anchorView, targetView, endX, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleAnimation, valueAnimator);
        animatorSet.setTarget(targetView);
        return animatorSet;
    }

    /**
     * 创建飞行动画
     */
    public static ValueAnimator createFlyPathAnimator(View anchorView, View targetView, int endX, int endY) {
        PointF controlF = calculateControlPoint(anchorView, (int) targetView.getX(), (int) targetView.getY(), endY);
        BezierEvaluator evaluator = new BezierEvaluator(controlF);
        // Values are PointF positions from the view's current x/y to (endX, endY), handed to a
        // TipFlyUpdateListener bound to targetView; the accelerate interpolator starts slowly and
        // speeds up.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, new PointF(targetView.getX(), targetView.getY()), new PointF(endX, endY));
        valueAnimator.addUpdateListener(new TipFlyAnimator.TipFlyUpdateListener(targetView));
        valueAnimator.setTarget(targetView);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(600);
        return valueAnimator;
    }

    /**
     * 计算控制点，即贝塞尔曲线的中间点
     */
    public static PointF calculateControlPoint(View anchorView, int startX, int startY, int endY) {
        PointF controlPoint = new PointF();
        // Control x sits left of the start by a fifth of the anchor width; y is half the
        // start-to-end height difference in integer division. Example: start (500, 801), end y
        // 100, anchor width 1000 gives (300, 350).
        controlPoint.x = startX - anchorView.getWidth() * 0.2f;
        controlPoint.y = (startY - endY) / 2;
        return controlPoint;
    }


    public static Animator createScaleAnimation(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, View.SCALE_X, .5f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.SCALE_Y, .5f, 1f);
        //弹跳动画
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(animatorX, animatorY);
        scaleAnimatorSet.setInterpolator(new DampedOscillationInterpolator(0.2, 20));
        scaleAnimatorSet.setDuration(750);
        scaleAnimatorSet.setTarget(view);
        return scaleAnimatorSet;
    }
}
