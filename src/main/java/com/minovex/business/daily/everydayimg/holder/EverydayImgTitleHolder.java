/*
 * Extends the image cell with a Lottie gift animation and a today view, both styled from the
 * current skin's AnimationConfig. bindState shows the gift for an unselected item and, while
 * DailyFragment.sUserVisible is set, loops its first segment from 0 to getLottieScale; a selected
 * item shows the today view instead. pauseGif and resumeGif act on this loop, with resuming
 * delayed 800 ms through a Handler. finishGift plays the rest of the animation once, then swaps
 * the gift for the today view.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.home.HomeFragment;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.data.db.entities.ImgEntity;

public class EverydayImgTitleHolder extends EverydayImgHolder {
    private final LottieAnimationView giftView;
    private boolean animating;
    private boolean paused;
    /**
     * Skin config read once in the constructor; bindState reapplies its assets on every bind.
     */
    private AnimationConfig animationConfig;

    private final View todayView;

    public EverydayImgTitleHolder(View itemView, int imageSize, Animation animation, Rect screenRect) {
        super(itemView, imageSize, animation, screenRect);

        giftView = itemView.findViewById(R.id.lottie_gift);
        animationConfig = SkinManager.getInstance().getCurrentSkin();
        giftView.setAnimation(animationConfig.getTodayLottiePath());
        giftView.setImageAssetsFolder(animationConfig.getTodayImageDir());
        todayView = itemView.findViewById(R.id.v_today);
    }

    /**
     * Reapplies the Lottie file, image folder and today background from animationConfig each time,
     * so a reused holder picks them up again.
     */
    public void bindState(DailyStatusItem statusItem) {
        giftView.setAnimation(animationConfig.getTodayLottiePath());
        giftView.setImageAssetsFolder(animationConfig.getTodayImageDir());
        todayView.setBackgroundResource(animationConfig.getDailyHeadIcon());
        if (!statusItem.isSelected) {
            todayView.setVisibility(View.GONE);
            giftView.setVisibility(View.VISIBLE);
            if (DailyFragment.sUserVisible) {
                startGiftLoop();
            }
        } else {
            todayView.setVisibility(View.VISIBLE);
            giftView.setVisibility(View.GONE);
        }
    }


    /**
     * Loops only the segment up to getLottieScale; finishGift plays the remainder from there to 1.
     */
    private void startGiftLoop() {
        giftView.setMinAndMaxProgress(0, animationConfig.getLottieScale());
        giftView.setRepeatCount(ValueAnimator.INFINITE);
        giftView.playAnimation();
        animating = true;
    }

    /**
     * Starts the loop only if it has not been started and the gift is visible, so repeated calls
     * do not restart it.
     */
    public void startGiftIfIdle() {
        if (!animating && giftView != null && giftView.getVisibility() == View.VISIBLE) {
            startGiftLoop();
        }
    }

    /**
     * Cancels and pauses the animation and removes its listeners. It also drops the Handler with
     * any pending callbacks, so the next resumeGif creates a new one.
     */
    public void releaseGift() {
        if (giftView != null) {
            giftView.cancelAnimation();
            giftView.pauseAnimation();
            giftView.removeAllAnimatorListeners();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void pauseGif() {
        // Overrides the base gif pause: only the gift loop is paused, and only while it runs, is
        // not already paused, and is not finishing. A pending delayed resume is dropped as well.
        try {
            if ((giftView != null) && animating && !paused && !finishing) {
                paused = true;
                giftView.pauseAnimation();

                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeGif() {
        try {
            // Resumes only a paused loop that is not finishing, and only while the daily or home
            // screen is visible; playback continues 800 ms later.
            if ((giftView != null) && paused && !finishing && (DailyFragment.sUserVisible || HomeFragment.visibleToUser)) {
                paused = false;
                if (handler == null) {
                    // Created with no arguments, so it posts to the calling thread's Looper.
                    handler = new Handler();
                }
                handler.postDelayed(() -> playGiftOnce(), 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playGiftOnce() {
        try {
            giftView.resumeAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recycle() {
        super.recycle();
        releaseGift();
    }

    @Override
    protected void updateFlagIcon(boolean finished, boolean colored, boolean rect, ImgEntity entity) {
        super.updateFlagIcon(finished, colored, rect, entity);
    }

    private Handler handler;
    private boolean finishing;
    private boolean ready = true;

    /**
     * Setting finishing stops pauseGif and resumeGif from touching the gift. The rest of the
     * animation then plays once from getLottieScale to 1, and at its end the today view replaces
     * the gift and ready is set.
     */
    public void finishGift() {
        try {
            finishing = true;
            releaseGift();

            giftView.setProgress(animationConfig.getLottieScale());
            giftView.setMinAndMaxProgress(animationConfig.getLottieScale(), 1);
            giftView.setRepeatCount(0);
            giftView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ready = true;
                    // releaseGift here also removes this listener from the view.
                    giftView.setVisibility(View.GONE);
                    todayView.setVisibility(View.VISIBLE);
                    releaseGift();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            giftView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void cancelGift() {
        releaseGift();
    }
}
