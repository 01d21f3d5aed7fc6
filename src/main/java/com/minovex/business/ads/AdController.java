/*
 * Runs an ad-loading dialog for one placement and reports the close through AdCloseListener.
 * showAd chooses a branch based on whether an ImageAccessManager is set, whether an ad was already
 * watched today and whether the dialog is showing. presentAd creates a RewardAdDialog or
 * LoadAdDialog when needed and shows it, gated by the readyToShow flag that it uses up. The
 * dialog's listener calls notifyClosed on a tick only while state is idle, and on retry; when the
 * countdown ends, the dialog switches to a no-network or retry state. The last watch date is
 * stored in Prefs as a compact date string.
 */
package com.minovex.business.ads;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.replay.LoadAdDialog;
import com.minovex.business.color.draw.replay.RewardAdDialog;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;

public class AdController {

    /**
     * Set through setAdCallback; while it is null, showAd only calls loadAd, which dismisses any
     * existing dialog.
     */
    private ImageAccessManager adCallback;
    AdCloseListener closeListener;
    private String placement;
    private final int STATE_IDLE = 0;
    private final int STATE_SHOWING = 1;
    private final int STATE_CLOSED = 2;
    /**
     * IDLE lets onTick call notifyClosed. showAd sets SHOWING, showInterstitial resets to IDLE,
     * and notifyClosed sets CLOSED when a listener is present.
     */
    private int state = STATE_IDLE;
    private static final String LAST_WATCH_AD_DATE_KEY = "lastWatchAdDate";
    /**
     * One-shot gate: presentAd clears it, and returns early when it is already false, so another
     * dialog appears only after a caller sets it back to true.
     */
    public boolean readyToShow=true;
    public AdController(String placement){
        this.placement = placement;
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    LoadAdDialog dialog;

    public void showAd(Activity activity) {
        Log.i("cml","广告准备ok");
        if (adCallback == null) {
            loadAd();
        } else if(isNewDay() && activity != null){
            markWatchedToday();
            presentAd(activity,false);
            // instanceof also covers a null dialog, which happens when presentAd returned early
            // before any dialog existed.
            if (dialog instanceof RewardAdDialog) ((RewardAdDialog)dialog).onAdReady(adCallback);
        } else if(dialog != null && dialog.isShowing()){
            ((RewardAdDialog)dialog).onAdReady(adCallback);
        }else{
            loadAd();
            adCallback.registerListener();
        }

        // Set on every branch. Once SHOWING, onTick no longer triggers notifyClosed.
        state = STATE_SHOWING;
    }

    /**
     * Dismisses the current dialog, if any, through dismissWithReport.
     */
    private void loadAd() {
        if (dialog != null) dialog.dismissWithReport();
    }

    public void showAd(){
        showAd((Activity) null);
    }

    public void onAdClosedWithoutReward() {
        Log.i("cml","关闭广告并且没有获取reward");
    }



    private void presentAd(Activity activity,boolean isInterstitial) {
        if(readyToShow){
            readyToShow = false;
        }else{
            return;
        }
        // A new dialog is built when there is none or it belongs to another activity; only a new
        // dialog gets the dismiss action that resets the callback.
        if (dialog == null ||  activity != dialog.activity) {
            createDialog(activity,isInterstitial);
            dialog.setDismissAction(new Runnable() {
                @Override
                public void run() {
                    if (adCallback != null) adCallback.reset();
                }
            });
        }

        // Avoids calling show on a dialog that is already visible.
        if (!dialog.isShowing()) dialog.show();
    }

    private void createDialog(Activity activity,boolean isInterstitial) {
        if(isInterstitial) {
            dialog = new LoadAdDialog(activity);
        }else{
            dialog = new RewardAdDialog(activity);
        }
        dialog.setStateListener(new LoadAdDialog.LoadStateListener() {
            @Override
            public void onTick() {
                // Acts only while idle, the state showInterstitial sets; after showAd, ticks are
                // ignored.
                if (state == STATE_IDLE) {
                    notifyClosed();
                }
            }

            @Override
            public void onCountdownFinished() {
                if(!NetworkUtils.isNetworkAvailable(activity)){
                    dialog.showNoNetworkState();
                }else{
                    dialog.showRetryState();
                }
            }

            @Override
            public void onRetry() {
                notifyClosed();
                // For the link and pic placements with no network, retry still notifies the close
                // but skips the logging and the first-attempt flag.
                if(("link".equals(placement) || "pic".equals(placement)) && !NetworkUtils.isNetworkAvailable(activity)){
                    return;
                }
                PbnAnalyze.RewardedAds.logAdEventF(placement);
                ColorPageNavigator.setFirstAttempt(true);
            }
        });
    }

    public void showInterstitial(Activity activity) {
        state = STATE_IDLE;
        // A LoadAdDialog is chosen when no callback is set and a RewardAdDialog otherwise, but an
        // existing dialog for the same activity is reused whatever its type.
        presentAd(activity,(adCallback == null));
    }

    //外部提供dismiss广告的接口
    public void dismissAd() {
        if(dialog == null){
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void notifyClosed() {
        if (closeListener != null) {
            // With no listener, state stays as it is and nothing is notified.
            state = STATE_CLOSED;
            closeListener.onClosed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 Runnable onVerificationFailedAction) {

    }

    public boolean isAdShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void pauseAd() {
        if (dialog != null) {
            dialog.pauseTimer();
        }
    }

    public void resumeAd() {
        if (dialog != null) {
            dialog.resumeTimer();
        }
    }

    public void release() {
        // Drops the reference without dismissing, so a visible dialog stays on screen unless
        // dismissAd runs first.
        if(dialog != null) dialog = null;
    }

    public void setAdCallback(ImageAccessManager imageAccessManager) {
        adCallback = imageAccessManager;
    }

    public interface AdCloseListener {
        public void onClosed();
    }


    public static boolean isNewDay() {
        // True whenever the stored date differs from today's compact date string.
        return !TextUtils
                .equals(Prefs.getString(LAST_WATCH_AD_DATE_KEY), DateUtils2.getCurrentCompact());
    }

    public static void markWatchedToday() {
        Prefs.putString(LAST_WATCH_AD_DATE_KEY, DateUtils2.getCurrentCompact());
    }
}
