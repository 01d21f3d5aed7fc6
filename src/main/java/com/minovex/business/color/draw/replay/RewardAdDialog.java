/*
 * A LoadAdDialog for rewarded ads that restyles the button for each state. It adds a ready state,
 * entered through onAdReady. A click in the ready state registers the ImageAccessManager's
 * listener, then dismisses with an elapsed-time report. Pause and resume do nothing, so the
 * countdown keeps running.
 */
package com.minovex.business.color.draw.replay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.ui.widget.RubikTextView;

public class RewardAdDialog extends LoadAdDialog {

    private ImageAccessManager rewardAd;

    public RewardAdDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void bindViews() {
        // Repeats the base binding, then turns the button shadow off.
        setContentView(R.layout.dialog_ad_load_b);
        actionButton = findViewById(R.id.tv_center);
        closeTop = findViewById(R.id.v_close_top);
        tipTitle = findViewById(R.id.tv_center_tip);
        tipContent = findViewById(R.id.tv_center_tip_content);
        timeText = findViewById(R.id.tv_time);
        background = findViewById(R.id.iv_background);
        timerView = findViewById(R.id.fl_timer);

        actionButton.setUseShadow(false);
    }

    @Override
    protected void onCloseAction() {
        // Only logs; unlike the base class it does not call onBackPressed, so clicking the center
        // button while loading leaves the dialog open.
        PbnAnalyze.DlgRewardLoad.logClickWatch(PbnAnalyze.DlgRewardLoad.clkWatch.not_ready);
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
        // Logged after the base retry flow has run, whether or not a network was found.
        PbnAnalyze.DlgRewardLoad.logClickWatch(PbnAnalyze.DlgRewardLoad.clkWatch.try_again);
    }

    @Override
    protected void onReadyClicked() {
        PbnAnalyze.DlgRewardLoad.logClickWatch(PbnAnalyze.DlgRewardLoad.clkWatch.ready);
        if (rewardAd != null) {
            // With a manager from onAdReady, calls canShow for reward01 and registers its
            // listener; the dialog is dismissed with the report either way.
            AdFacade.canShow("reward01", true, "reward01");
            rewardAd.registerListener();
        }
        dismissWithReport();
    }


    // ---- State ----
    @Override
    protected void setState(int state) {
        // Full replacement without super, so the base class's button margin and top close button
        // visibility are not applied here.
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                actionButton.setBackgroundResource(getButtonBackground(false));
                actionButton.setUseShadow(false);
                actionButton.setText(activity.getResources().getText(R.string.pbn_ad_dialog_loading));
                tipTitle.setText(activity.getResources().getString(R.string.pbn_ad_video_loading_tip));
                tipContent.setText(activity.getResources().getString(R.string.pbn_ad_video_loading_tip_content));
                background.setImageResource(R.drawable.img_video_is_loading);
                timerView.setVisibility(View.VISIBLE);
                break;
            case STATE_RETRY:
            case STATE_ERROR:
                actionButton.setBackgroundResource(getButtonBackground(true));
                actionButton.setUseShadow(true);
                actionButton.setText(activity.getResources().getText(R.string.pbn_ad_dialog_load_reload));
                background.setImageResource(R.drawable.img_video_loading_fall);
                timerView.setVisibility(View.GONE);
                PbnAnalyze.RewardLoadFailDialog.logShow();
                break;
            case STATE_READY:
                actionButton.setBackgroundResource(getButtonBackground(true));
                actionButton.setUseShadow(true);
                actionButton.setText(activity.getResources().getText(R.string.pbn_ad_dialog_showad));
                tipTitle.setText(activity.getResources().getString(R.string.pbn_ad_dialog_load_success));
                tipContent.setText(activity.getResources().getString(R.string.pbn_ad_dialog_load_success_content));
                background.setImageResource(R.drawable.img_video_loading_success);
                timerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        if (state == STATE_RETRY) {
            tipTitle.setText(activity.getResources().getString(R.string.pbn_ad_dialog_load_fail));
            tipContent.setText(activity.getResources().getString(R.string.pbn_ad_dialog_load_fail_content));
        } else if (state == STATE_ERROR) {
            tipTitle.setText(activity.getResources().getString(R.string.pbn_err_library_not_network));
            tipContent.setText(activity.getResources().getString(R.string.pbn_ad_dialog_load_fail_content));
        }
        // This final call turns the shadow off in every state, overriding the true set in the
        // retry, error and ready branches.
        actionButton.setUseShadow(false);
    }

    public void onAdReady(ImageAccessManager rewardAd) {
        this.rewardAd = rewardAd;
        // Cancelling the countdown stops a later onCountdownFinished. remainingMillis keeps its
        // last tick, so with 7000 ms left the report after a ready click gives 3 s.
        handler.sendEmptyMessage(STATE_READY);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void pauseTimer() {

    }

    @Override
    public void resumeTimer() {

    }

    @Override
    public void dismiss() {
        // Delegates to the base dismiss, which resets the time left and cancels the timer.
        super.dismiss();
    }

    // ---- Helpers ----
    private int getButtonBackground(boolean isReady) {
        // The confirm background is used for the retry, error and ready states, and the cancel
        // background while loading.
        return isReady ? R.drawable.bg_dialog_confirm_btn : R.drawable.ic_ad_reward_dialog_cancle_bg;
    }
}
