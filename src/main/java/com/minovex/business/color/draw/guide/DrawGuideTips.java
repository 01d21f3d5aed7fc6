/*
 * Shows guide tips over the drawing screen: a tap tip placed next to one block of the image and,
 * at one step, a slide-in of the tips panel followed by a hint tip. onStepChanged is the entry
 * point. It returns while the panel is missing or visible, starts the panel slide-in at
 * HINT_TRIGGER_STEP, and shows the tap tip once. Each tip fades in over 500 ms; a runnable posted
 * on the container 2 s later fades it out and removes it when the fade ends. cancel removes those
 * waiting hide runnables, and the listener is told when the slide-in ends.
 */
package com.minovex.business.color.draw.guide;

import com.minovex.library.base.AppUtils;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawTipsController;
import com.minovex.business.color.tips.TipsView;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.library.base.DeviceUtils;
import com.minovex.ui.widget.RubikTextView;

public class DrawGuideTips {
    private final FillColorImageView imageView;
    private final Activity activity;
    private final RelativeLayout container;
    private final TipsView tipsView;
    /**
     * Stays non-null after the view is removed, so onStepChanged shows the tap tip at most once
     * per instance.
     */
    private RubikTextView tapTipView;

    /**
     * Block id passed to getBlockScreenPoint to find where the tap tip goes.
     */
    private static final int TAP_TARGET_ID = 46;

    /**
     * Posted on the container 2 s after showTapTip; the view is removed in onAnimationEnd, so it
     * is detached only after fading to zero alpha.
     */
    private Runnable hideTapTipRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeView(tapTipView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeOut.setDuration(500);
            tapTipView.clearAnimation();
            tapTipView.setAnimation(fadeOut);
        }
    };

    private Runnable hideHintTipRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeView(hintTipView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fadeOut.setDuration(500);
            hintTipView.clearAnimation();
            hintTipView.setAnimation(fadeOut);
        }
    };
    /**
     * Set only after the slide-in ends and showHintTip runs; onStepChanged checks it so the
     * slide-in does not start again once the hint exists.
     */
    private RubikTextView hintTipView;

    /**
     * Step number at which onStepChanged slides in the tips panel.
     */
    private static final int HINT_TRIGGER_STEP = 7;
    private ColorDrawTipsController listener;

    public DrawGuideTips(Activity activity, RelativeLayout container,
                         FillColorImageView imageView, TipsView tipsView) {
        this.container = container;
        this.imageView = imageView;
        this.activity = activity;
        this.tipsView = tipsView;
    }

    public void setListener(ColorDrawTipsController listener) {
        this.listener = listener;
    }

    public void onStepChanged(int step) {
        // Shows neither tip when there is no panel or it is already visible; since the slide-in
        // makes the panel visible, later steps add nothing.
        if (tipsView == null || tipsView.getVisibility() == View.VISIBLE) {
            return;
        }
        // At this step, with no hint tip yet, the slide-in and the tap tip can both start in the
        // same call.
        if (step == HINT_TRIGGER_STEP && hintTipView == null) {
            animateTipsIn();
        }
        if (tapTipView == null) {
            showTapTip();
        }
    }


    /**
     * Removes only the delayed hide runnables; tips already on screen stay, and a fade already
     * running still removes its view when it ends.
     */
    public void cancel() {
        if (container != null) {
            container.removeCallbacks(hideTapTipRunnable);
            container.removeCallbacks(hideHintTipRunnable);
        }
    }

    private void showTapTip() {
        // Adds nothing to a window that is going away; tapTipView then stays null, so a later step
        // tries again.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        tapTipView = new RubikTextView(activity);
        LayoutParams layoutParams = styleTip(tapTipView, false);
        container.addView(tapTipView, layoutParams);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        tapTipView.setAnimation(fadeIn);

        container.postDelayed(hideTapTipRunnable, 2000L);
    }

    private void showHintTip() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        hintTipView = new RubikTextView(activity);
        LayoutParams layoutParams = styleTip(hintTipView, true);
        container.addView(hintTipView, layoutParams);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        hintTipView.setAnimation(fadeIn);
        container.postDelayed(hideHintTipRunnable, 2000L);
    }

    private LayoutParams styleTip(RubikTextView tipView, boolean hint) {
        tipView.setBackground(null);
        tipView.setBackgroundResource(R.drawable.bg_guide_hint_drawable);
        LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.s12);
        int paddingH = activity.getResources().getDimensionPixelSize(R.dimen.s20);
        // padding2 (s22) is used only as top padding, so the tip has more space above its text
        // than below.
        int padding2 = activity.getResources().getDimensionPixelSize(R.dimen.s22);

        // The tap tip is placed next to the target block when its screen position is known
        float[] points = hint ? null : imageView.getBlockScreenPoint(TAP_TARGET_ID);
        if (hint) {
            llp.addRule(RelativeLayout.ALIGN_PARENT_END);
            llp.topMargin =
                    activity.getResources().getDimensionPixelSize(R.dimen.s57);
        } else if (points == null) {
            // With no block position, the tap tip falls back to bottom-center, lifted by
            // computeBottomMargin.
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llp.bottomMargin = computeBottomMargin();
        } else {
            // The tip starts four horizontal paddings before the block's x and one padding below
            // its y; for example, with s20 = 40 px and point (500, 800), the start margin is 340
            // and the top margin 840.
            llp.setMarginStart((int) points[0] - paddingH * 4);
            llp.topMargin = (int) points[1] + paddingH;
        }

        llp.setMarginEnd(activity.getResources().getDimensionPixelSize(R.dimen.s5));
        tipView.setPadding(paddingH, padding2, paddingH, padding);
        tipView.setText(hint ? R.string.pbn_draw_guide_hint_tips : R.string.pbn_draw_guide_tap_color);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        return llp;
    }

    /**
     * Half of the height left after subtracting the s72 band and one screen width, plus the band;
     * for example, height 2000, width 1000 and s72 = 200 give (2000 - 200 - 1000) / 2 + 200 = 600
     * px.
     */
    private int computeBottomMargin() {
        int linePadding = activity.getResources().getDimensionPixelSize(R.dimen.s72);
        return (DeviceUtils.getScreenHeight(activity) - linePadding - DeviceUtils.getScreenWidth(activity)) / 2 + linePadding;
    }


    public void animateTipsIn() {

        // The start offset is the panel's width plus its end margin, so the slide begins fully
        // past the end edge; it is negated in RTL, where the end edge is on the left.
        int margin = tipsView.getWidth() + ((RelativeLayout.LayoutParams) tipsView.getLayoutParams()).getMarginEnd();
        TranslateAnimation shownTipsAnimation = new TranslateAnimation(
                margin * (AppUtils.isRtlLayout() ? -1 : 1), 0, 0, 0);
        // Tension 4 makes the panel overshoot its resting place before settling, over 800 ms.
        shownTipsAnimation.setInterpolator(new OvershootInterpolator(4));
        shownTipsAnimation.setDuration(800);
        shownTipsAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible at animation start, which also makes later onStepChanged calls
                // return early.
                tipsView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in, the controller is notified first and then the hint tip
                // appears.
                if (listener != null) {
                    listener.showTips();
                }
                showHintTip();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tipsView.startAnimation(shownTipsAnimation);
    }
}
