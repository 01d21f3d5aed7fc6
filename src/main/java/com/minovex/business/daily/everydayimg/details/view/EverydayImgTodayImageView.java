/*
 * Cell for today's picture, with a gift animation. Until the title item is selected, the Lottie
 * gift loops over its first part. getTodayImg plays the rest once, then swaps the gift for the
 * static today view. The animation paths and image folder come from the skin current at
 * construction. pauseGift and resumeGift hold the loop while it is looping, resuming after an 800
 * ms delay. Once getTodayImg has run, both do nothing.
 */
package com.minovex.business.daily.everydayimg.details.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.daily.everydayimg.details.adapter.EverydayImgExpandAdapter;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;

public class EverydayImgTodayImageView extends EverydayImgImageView {
    /**
     * Set by getTodayImg; once true, pauseGift and resumeGift have no effect.
     */
    private boolean giftPlaying;
    private ViewGroup rootView;
    private View todayView;
    private LottieAnimationView giftAnim;
    private AnimationConfig lottieConfig;
    private boolean paused;
    /**
     * Set only by startGiftLoop; pauseGift requires it.
     */
    private boolean looping;
    /**
     * Starts true and is set true when the opening animation ends. Other code can clear it through
     * the setter.
     */
    private boolean openAnimFinished=true;

    /**
     * Created lazily by resumeGift; stopGift drops it along with any pending resume.
     */
    private Handler resumeHandler;

    public EverydayImgTodayImageView(@NonNull Context context) {
        super(context);
    }

    public EverydayImgTodayImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EverydayImgTodayImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOpenAnimFinished() {
        return openAnimFinished;
    }

    public void setOpenAnimFinished(boolean openAnimFinished){
        this.openAnimFinished=openAnimFinished;
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = findViewById(R.id.rootView);
        todayView = findViewById(R.id.v_today);
        giftAnim = findViewById(R.id.lottie_gift);
        lottieConfig = SkinManager.getInstance().getCurrentSkin();
        giftAnim.setAnimation(lottieConfig.getTodayLottiePath());
        giftAnim.setImageAssetsFolder(lottieConfig.getTodayImageDir());
    }

    /**
     * Needs the model's title item to be non-null; its unlocked and selected flags, its item and
     * this view go to the listener.
     */
    private void onTitleClick(EverydayImgExpandAdapter.ItemActionListener listener, EverydayImgExpandModel model, View view) {
        listener.onTodayImageToggle(model.getDailyTitleBean().isUnlocked,
                model.getDailyTitleBean().isSelected, model.getDailyTitleBean().item, this);

    }

    @Override
    public void bindChild(EverydayImgExpandModel model, int position, EverydayImgExpandAdapter.ItemActionListener listener) {
        rootView.setOnClickListener(v ->onTitleClick(listener, model, v) );

    }

    public void bindTitle(DailyStatusItem titleBean) {
        // The background is reapplied from the skin on every bind.
        todayView.setBackgroundResource(lottieConfig.getDailyHeadIcon());
        if (!titleBean.isSelected) {
            todayView.setVisibility(GONE);
            giftAnim.setVisibility(VISIBLE);
            startGiftLoop();
        } else {
            todayView.setVisibility(VISIBLE);
            giftAnim.setVisibility(GONE);
        }
    }

    private void startGiftLoop() {
        // The loop covers progress 0 up to getLottieScale; getTodayImg plays from there to 1.
        // Example: 0.5 loops 0–0.5 and opens over 0.5–1.
        giftAnim.setMinAndMaxProgress(0, lottieConfig.getLottieScale());
        // repeat forever
        giftAnim.setRepeatCount(-1);
        giftAnim.playAnimation();
        looping = true;
    }

    @Override
    public void clearImage() {
        super.clearImage();
        stopGift();
    }

    public void getTodayImg() {
        try {
            giftPlaying = true;
            // stopGift first removes old listeners and any pending resume, so only the listener
            // added below reacts to this run.
            stopGift();
            // Jumps to where the loop ends and plays once to the end.
            giftAnim.setProgress(lottieConfig.getLottieScale());
            giftAnim.setMinAndMaxProgress(lottieConfig.getLottieScale(), 1);
            giftAnim.setRepeatCount(0);
            giftAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    openAnimFinished=true;
                    giftAnim.setVisibility(GONE);
                    todayView.setVisibility(VISIBLE);
                    // This call also removes this listener itself.
                    stopGift();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            giftAnim.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_daily_month_today_img_child_content;
    }

    /**
     * Cancels and pauses the gift, removes all its listeners and drops any pending resume. It does
     * not reset looping or paused.
     */
    public void stopGift() {
        if (giftAnim != null) {
            giftAnim.cancelAnimation();
            giftAnim.pauseAnimation();
            giftAnim.removeAllAnimatorListeners();
        }
        if (resumeHandler != null) {
            resumeHandler.removeCallbacksAndMessages(null);
            resumeHandler = null;
        }
    }

    public void pauseGift() {
        try {
            // Pauses only a looping gift that is not already paused and whose opening animation
            // has not started.
            if (giftAnim != null&&looping&&!paused&&!giftPlaying) {
                paused = true;
                giftAnim.pauseAnimation();
                if (resumeHandler != null) {
                    resumeHandler.removeCallbacksAndMessages(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Clearing paused before posting means repeated calls schedule only one resume. The Handler
     * binds to the calling thread's Looper, so this must run on a thread that has one.
     */
    public void resumeGift() {
        try {
            if (giftAnim != null&&paused&&!giftPlaying) {
                paused = false;
                if (resumeHandler == null) {
                    resumeHandler = new Handler();
                }
                resumeHandler.postDelayed(this::resumeGiftAnim, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeGiftAnim() {
        try {
            giftAnim.resumeAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        stopGift();
    }
}
