/*
 * Shows a modal dialog while a rewarded ad for one placement loads, with a ten-second on-screen
 * countdown. show() resets the dialog to the loading state and starts the timer. onCreate binds
 * the views and registers an ad callback whose load event switches to success and stops the timer.
 * When the timer runs out, the dialog asks the ad facade whether the ad can be shown and picks
 * success, no-network or failed. The center button then retries, dismisses, or calls an
 * overridable hook, and dismiss() stops the timer and unregisters the callback.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.business.ads.AdFacade;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.widget.RubikTextView;

public class AdLoadDialog extends BaseDialog {
    /**
     * updateState and onCenterClick use these values to pick the button text, the images and the
     * click action; the field state holds the current one.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_NO_NETWORK = 2;
    public static final int STATE_SUCCESS = 3;

    /**
     * Countdown length in milliseconds; remainingMillis also returns to this value after a timeout
     * or a dismiss.
     */
    private static final long LOAD_TIMEOUT = 10000L;

    private RubikTextView centerButton;
    private View closeTopView;
    private TextView tipTitle;
    private TextView tipContent;
    private TextView timeText;
    private ImageView backgroundImage;
    private View timerLayout;

    private int state = STATE_LOADING;
    private Context context;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds left as of the last tick, used by resumeCountDown to restart where a pause left
     * off; it only changes once a second, so a resume can give back up to a second.
     */
    private long remainingMillis = LOAD_TIMEOUT;
    private AdCallback adLoadListener;
    private String adPlacement;
    private String adTag;

    public AdLoadDialog(@NonNull Context context, String adPlacement, String adTag) {
        super(context, R.style.ColorImgPrepareDialog);
        this.context = context;
        this.adPlacement = adPlacement;
        this.adTag = adTag;
    }

    @Override
    public void show() {
        // super.show() creates the dialog on first use, which runs onCreate, so the views exist
        // before updateState touches them.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Every show starts over in the loading state with a fresh full timeout, whatever state
        // the previous showing ended in.
        updateState(STATE_LOADING);
        startCountDown(LOAD_TIMEOUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_ad_load_b);
        centerButton = findViewById(R.id.tv_center);
        closeTopView = findViewById(R.id.v_close_top);
        tipTitle = findViewById(R.id.tv_center_tip);
        tipContent = findViewById(R.id.tv_center_tip_content);
        timeText = findViewById(R.id.tv_time);
        backgroundImage = findViewById(R.id.iv_background);
        timerLayout = findViewById(R.id.fl_timer);
        centerButton.setUseShadow(false);
        centerButton.setOnClickListener(this::onCenterClick);
        closeTopView.setOnClickListener(this::onCloseClick);
        updateState(STATE_LOADING);
        // The callback only handles a successful load; a failed load is detected only by the
        // timeout in startCountDown.
        adLoadListener = new AdCallback(){
            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
                updateState(STATE_SUCCESS);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
        // Registered here because onCreate runs when the dialog is first created; dismiss removes
        // it and sets the field to null.
        AdFacade.registerListener(adPlacement, adTag, adLoadListener);
    }




    /**
     * Hook for subclasses, called when the button is tapped while loading; it does nothing here.
     */
    protected void onLoadingClick() {

    }

    private void onCenterClick(View view) {
        switch (state) {
            case STATE_LOADING:
                onLoadingClick();
                break;
            // There is no break here, so a failed load falls through to the no-network case and
            // both states retry.
            case STATE_FAILED:
                // 这里应该是刷新
            case STATE_NO_NETWORK:
                retryLoad();
                break;
            case STATE_SUCCESS:
                dismissDialog();
                break;
        }
    }

    private void onCloseClick(View view) {
        closeDialog();
    }

    /**
     * Stores the new state and redraws the button, texts, image and timer area to match; the timer
     * area is only visible while loading.
     */
    protected void updateState(int state) {
        this.state = state;

        switch (state) {
            case STATE_LOADING:
                centerButton.setBackgroundResource(getButtonBackground(false));
                centerButton.setUseShadow(false);
                centerButton.setText(context.getResources().getText(R.string.pbn_ad_dialog_loading));
                tipTitle.setText(context.getResources().getString(R.string.pbn_ad_video_loading_tip));
                tipContent.setText(context.getResources().getString(R.string.pbn_ad_video_loading_tip_content));
                backgroundImage.setImageResource(R.drawable.img_video_is_loading);
                timerLayout.setVisibility(View.VISIBLE);
                break;
            // Failed and no-network share the reload button and the failure image; their different
            // titles are set in the if after the switch.
            case STATE_FAILED:
            case STATE_NO_NETWORK:
                centerButton.setBackgroundResource(getButtonBackground(true));
                centerButton.setUseShadow(true);
                centerButton.setText(context.getResources().getText(R.string.pbn_ad_dialog_load_reload));
                backgroundImage.setImageResource(R.drawable.img_video_loading_fall);
                timerLayout.setVisibility(View.GONE);
                break;
            case STATE_SUCCESS:
                centerButton.setBackgroundResource(getButtonBackground(true));
                centerButton.setUseShadow(true);
                centerButton.setText(context.getResources().getText(R.string.pbn_ad_dialog_showad));
                tipTitle.setText(context.getResources().getString(R.string.pbn_ad_dialog_load_success));
                tipContent.setText(context.getResources().getString(R.string.pbn_ad_dialog_load_success_content));
                backgroundImage.setImageResource(R.drawable.img_video_loading_success);
                timerLayout.setVisibility(View.GONE);
                break;
        }
        // The two failure states reuse the same content text and differ only in the title.
        if (STATE_FAILED == state) {
            tipTitle.setText(context.getResources().getString(R.string.pbn_ad_dialog_load_fail));
            tipContent.setText(context.getResources().getString(R.string.pbn_ad_dialog_load_fail_content));
        } else
        if (STATE_NO_NETWORK == state) {
            tipTitle.setText(context.getResources().getString(R.string.pbn_err_library_not_network));
            tipContent.setText(context.getResources().getString(R.string.pbn_ad_dialog_load_fail_content));
        }
        centerButton.setUseShadow(false);
    }

    /**
     * With no network it shows the no-network state and requests nothing; otherwise it asks the
     * facade to load the placement, returns to loading and restarts the full timeout.
     */
    protected void retryLoad() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            updateState(STATE_NO_NETWORK);
        } else {
            AdFacade.load(adPlacement);
            updateState(STATE_LOADING);
            startCountDown(LOAD_TIMEOUT);
        }
    }

    protected void dismissDialog() {
        dismiss();
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Cancels any running timer first, so only one countdown drives the dialog at a time.
     */
    private void startCountDown(long millisec) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The extra 100 ms makes the rounded seconds come out whole: from 10000 the timer runs
        // 10100 ms, so the first tick shows round(10.1) = 10 and the next, at about 9100 ms, shows
        // 9.
        countDownTimer = new CountDownTimer(millisec + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                timeText.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                // timeout
                timeText.setText("0");
                // A timeout does not mean failure: if the facade reports the ad can be shown, the
                // dialog still goes to success; otherwise the network check chooses between
                // no-network and failed.
                boolean canShow = AdFacade.canShow(adPlacement, false, adTag);
                if (canShow) {
                    updateState(STATE_SUCCESS);
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        updateState(STATE_NO_NETWORK);
                    } else {
                        updateState(STATE_FAILED);
                    }
                }
                // Resetting here means a resume after a timeout restarts a full ten seconds.
                remainingMillis = LOAD_TIMEOUT;
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        remainingMillis = LOAD_TIMEOUT;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adLoadListener != null) {
            AdFacade.removeListener(adPlacement, adLoadListener);
            adLoadListener = null;
        }
    }

    /**
     * Cancels the timer but keeps remainingMillis so resumeCountDown can continue from it; both
     * methods do nothing while the dialog is hidden.
     */
    public void pauseCountDown() {
        if (isShowing() && countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Restarts from remainingMillis in whatever state the dialog is in, so the timer's end checks
     * the ad again.
     */
    public void resumeCountDown() {
        if (isShowing()) {
            startCountDown(remainingMillis);
        }
    }

    /**
     * false gives the background used while loading; true gives the one used for the reload and
     * show-ad buttons.
     */
    private int getButtonBackground(boolean opaque) {
        if (!opaque) {
            return R.drawable.ic_ad_reward_dialog_cancle_bg;
        } else {
            return R.drawable.bg_dialog_confirm_btn;
        }
    }
}
