/*
 * A dialog that counts down while an ad loads, with loading, retry, error and ready states.
 * Changes of state go through a Handler message whose what is the state code, and setState redraws
 * the views. show starts a countdown of timeoutMillis; each tick stores remainingMillis, which
 * pause, resume and the elapsed-time report use. The center button's action depends on the current
 * state. Subclasses override bindViews, setState, onReadyClicked, onCloseAction and retryLoad.
 */
package com.minovex.business.color.draw.replay;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.util.DensityUtils;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.dialog.BaseDialog;
import com.minovex.ui.widget.RubikTextView;

public class LoadAdDialog extends BaseDialog {

    // ---- Constants ----
    final int STATE_LOADING = 0;
    /**
     * These codes double as Message.what values sent to the handler.
     */
    final int STATE_RETRY = 1;
    final int STATE_ERROR = 2;
    final int STATE_READY = 3;

    // ---- UI Components ----
    RubikTextView actionButton;
    ImageView background;
    TextView tipTitle;
    TextView tipContent;
    TextView timeText;
    View closeTop;
    View timerView;

    // ---- State ----
    private final String tag = getClass().getSimpleName();
    int state = STATE_LOADING;
    public final Activity activity;

    private LoadStateListener stateListener;
    /**
     * Countdown length (10 s) and the time still left at the last tick; both dismiss and onFinish
     * reset the time left to the full timeout.
     */
    private long timeoutMillis = 10000;
    private long remainingMillis = timeoutMillis;

    CountDownTimer countDownTimer;
    private Runnable dismissAction;
    View.OnClickListener clickListener;
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that constructs
     * the dialog; every queued state change runs setState there.
     */
    Handler handler = new Handler((msg) -> {
        setState(msg.what);
        return false;
    });

    // ---- Construction ----
    public LoadAdDialog(@NonNull Activity activity) {
        super(activity, R.style.ColorImgPrepareDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setState and the click listeners, since both of them use the
        // view fields.
        bindViews();
        setCanceledOnTouchOutside(false);
        setState(STATE_LOADING);
        setupClickListeners();
    }

    // ---- Initialization ----
    protected void bindViews() {
        setContentView(R.layout.dialog_ad_load_b);
        actionButton = findViewById(R.id.tv_center);
        closeTop = findViewById(R.id.v_close_top);
        tipTitle = findViewById(R.id.tv_center_tip);
        tipContent = findViewById(R.id.tv_center_tip_content);
        timeText = findViewById(R.id.tv_time);
        background = findViewById(R.id.iv_background);
        timerView = findViewById(R.id.fl_timer);
    }

    @Override
    public void onBackPressed() {
        // super dismisses the dialog, then dismissAction runs; only the loading and retry states
        // are logged, not error or ready.
        super.onBackPressed();
        if (dismissAction != null) {
            dismissAction.run();
        }
        switch (state) {
            case STATE_LOADING:
                PbnAnalyze.DlgRewardLoad.logClose();
                break;
            case STATE_RETRY:
                PbnAnalyze.RewardLoadFailDialog.logCloseClick();
                break;
        }
    }

    protected void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_LOADING:
                actionButton.setText(activity.getResources().getText(R.string.pbn_common_btn_close));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                // Sets a 24 dp bottom margin on the button.
                layoutParams.setMargins(0,0,0, DensityUtils.dpToPx(activity,24));
                actionButton.setLayoutParams(layoutParams);

                tipTitle.setText(activity.getResources().getString(R.string.pbn_ad_video_loading_tip));
                background.setImageResource(R.drawable.img_video_is_loading);
                timerView.setVisibility(View.VISIBLE);
                closeTop.setVisibility(View.GONE);
                break;
            case STATE_RETRY:
            case STATE_ERROR:
                actionButton.setText(activity.getResources().getText(R.string.pbn_common_btn_try_again));
                LinearLayout.LayoutParams loadingFailParams = (LinearLayout.LayoutParams) actionButton.getLayoutParams();
                loadingFailParams.setMargins(0,0,0, DensityUtils.dpToPx(activity,24));
                actionButton.setLayoutParams(loadingFailParams);
                background.setImageResource(R.drawable.img_video_loading_fall);
                timerView.setVisibility(View.GONE);
                closeTop.setVisibility(View.VISIBLE);
                // Logged for both the retry and the error state.
                PbnAnalyze.RewardLoadFailDialog.logShow();
                break;
            default:
                break;
        }

        // The title is picked after the switch because retry and error share the branch above but
        // need different text.
        if (state == STATE_RETRY) {
            tipTitle.setText(activity.getResources().getString(R.string.pbn_ad_video_load_fail));
        } else if (state == STATE_ERROR) {
            tipTitle.setText(activity.getResources().getString(R.string.pbn_err_library_not_network));
        }
    }

    /**
     * Hook for a click in the ready state; empty here, and RewardAdDialog supplies the behaviour.
     */
    protected void onReadyClicked() {

    }

    private void setupClickListeners() {
        clickListener = v -> {
            int id = v.getId();
            if (id == R.id.tv_center) {
                // In loading the button closes, in ready it runs the hook, and in retry or error
                // it reloads.
                switch (state) {
                    case STATE_LOADING:
                        onCloseAction();
                        break;
                    case STATE_READY:
                        onReadyClicked();
                        break;
                    case STATE_RETRY:
                    case STATE_ERROR:
                        retryLoad();
                        break;
                }
            } else if (id == R.id.v_close_top) {
                onCloseClicked();
            }
        };
        actionButton.setOnClickListener(clickListener);
        closeTop.setOnClickListener(clickListener);
    }

    // ---- Actions ----
    protected void retryLoad() {
        PbnAnalyze.RewardLoadFailDialog.logRetryClick();
        // With a network, the listener is told to retry, the state goes back to loading and a full
        // countdown restarts; without one, the dialog moves to the error state.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (stateListener != null) {
                stateListener.onRetry();
            }

            PbnAnalyze.DlgRewardLoad.logShow();
            handler.sendEmptyMessage(STATE_LOADING);
            startCountDown(timeoutMillis);
        } else {
            handler.sendEmptyMessage(STATE_ERROR);
        }
    }

    private void onCloseClicked() {
        onBackPressed();
    }

    protected void onCloseAction() {
        onBackPressed();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting the time left here means the next show starts from the full timeout.
        remainingMillis = timeoutMillis;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void pauseTimer(){
        // Cancelling keeps remainingMillis from the last tick, and resumeTimer restarts from it;
        // since ticks come every second, up to about a second can be repeated.
        if (isShowing() && countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void resumeTimer() {
        if (isShowing()) {
            startCountDown(remainingMillis);
        }
    }

    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        handler.sendEmptyMessage(STATE_LOADING);
        startCountDown(timeoutMillis);
        PbnAnalyze.DlgRewardLoad.logShow();
    }

    // ---- Timer ----
    private void startCountDown(long countDownMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The extra 100 ms makes the first tick show whole seconds: for 10000 the timer runs 10100
        // ms and shows round(10.1) = 10.
        countDownTimer = new CountDownTimer(countDownMillis + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // Rounded to the nearest second, for example 6600 ms shows 7.
                timeText.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                if (stateListener != null) {
                    stateListener.onTick();
                }
            }

            @Override
            public void onFinish() {
                timeText.setText("0");
                if (stateListener != null) {
                    stateListener.onCountdownFinished();
                }
                remainingMillis = timeoutMillis;
                // The time left goes back to the full timeout, so a later elapsedSeconds call
                // measures from the start again.
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();
    }

    // ---- State transitions ----
    public void showRetryState() {
        handler.sendEmptyMessage(STATE_RETRY);
    }

    public void showNoNetworkState() {
        handler.sendEmptyMessage(STATE_ERROR);
    }

    public void setStateListener(LoadStateListener listener) {
        this.stateListener = listener;
    }

    private int elapsedSeconds() {
        // Example: 3600 ms left gives round((10000 - 3600) / 1000) = round(6.4) = 6.
        return Math.round((timeoutMillis - remainingMillis) / 1000f);
    }

    public void dismissWithReport() {
        if (isShowing()) {
            // Elapsed time is read before dismiss, because dismiss resets remainingMillis and
            // would make the result 0.
            PbnAnalyze.DlgRewardLoad.logShowAdsTime(elapsedSeconds());
            dismiss();
        }
    }

    public FragmentManager getFragmentManager() {
        // Returns null when the activity is not an AppCompatActivity.
        if (activity instanceof AppCompatActivity) {
            return ((AppCompatActivity)activity).getSupportFragmentManager();
        }
        return null;
    }

    public void setDismissAction(Runnable onDismissAction) {
        this.dismissAction = onDismissAction;
    }

    // ---- Listener ----
    public interface LoadStateListener {
        void onTick();
        void onRetry();
        void onCountdownFinished();
    }
}
