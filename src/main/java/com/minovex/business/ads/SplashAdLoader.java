/*
 * Runs the splash-ad step of app start. startLoading waits for the facade to report init, loads a
 * splash ad into the activity, and races that load against a timer started at init plus
 * elapsed-time checks measured from startLoading. Close, skip, failure, timeout or init failure
 * each call finishWithReason. It passes the code to OnAdEndListener, cancels the timer, clears the
 * listener and activity, and logs a splash_no_show event for every non-close code.
 * setOnAdEndListener has to be called before these callbacks fire for the result to be delivered.
 */
package com.minovex.business.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.ChannelUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Controls the splash screen lifecycle, coordinating ad load timeouts, analytics and UI transitions.
 */
public class SplashAdLoader {

    private static final String AD_LAUNCH_EVENT = "ad_launch";
    private static final String COLD_START = "cold_start";

    /**
     * Reason strings put into the splash_no_show bundle; each names the point where the flow gave
     * up.
     */
    private final String initTimeoutReason = "init_ad_sdk_timeout";
    private final String loadedTimeoutReason = "loaded_ad_but_timeout";
    private final String loadFailedReason = "load_ad_failed";
    private final String loadingTimeoutReason = "loading_ad_timeout";

    /**
     * Codes passed to onADEnd; every code except closedCode also logs a splash_no_show event.
     */
    private final int noneCode = -1;
    private final int closedCode = 1;
    private final int timeoutCode = 2;
    private final int failedCode = 3;

    private Activity activity;
    private long startTime;
    private View splashView;
    private OnAdEndListener listener;
    private Disposable timeoutDisposable;
    private ViewGroup container;

    /**
     * Static, so 5000 ms set by a constructor on a supported channel remains for every later
     * loader in the process.
     */
    public static int timeoutMillis = 2_000;

    public SplashAdLoader(Activity activity, ViewGroup container, ImageView splashView) {
        this.activity = activity;
        this.container = container;
        this.splashView = splashView;
        // The facade gets the activity right away, so manager code that reads it sees this
        // activity before the splash flow starts.
        AdFacade.setActivity(activity);
        if (ChannelUtils.isSupported()) {
            timeoutMillis = 5_000;
        }
    }

    public void startLoading() {
        // Both the init check and the load callbacks measure elapsed time from here, not from the
        // load start.
        startTime = System.currentTimeMillis();

        // If init has not finished, the facade only stores this listener, and the flow continues
        // only when onInitSuccess is called on it.
        AdFacade.whenInitialized(new AdDisplayListener() {
            @Override
            public void onInitSuccess() {
                //初始化广告sdk成功，开始正式加载
                if (System.currentTimeMillis() - startTime > timeoutMillis) {
                    // E.g. with the 2000 ms default, an init reported 2500 ms after startLoading
                    // ends here with the init timeout reason and loads nothing.
                    finishWithReason(timeoutCode, initTimeoutReason);
                    return;
                }
                Analytics.trackEventWithParams(AD_LAUNCH_EVENT, "try_to_show", COLD_START);
                if (ChannelUtils.isSupported()) {
                    // On a supported channel the splash key is also shown through AdSdk, and the
                    // activity is handed to the facade again afterwards.
                    AdSdk.showBanner(AdFacade.SPLASH_PLACEMENT, null, AdFacade.SPLASH_PLACEMENT + "_position");
                    AdFacade.setActivity(activity);
                }
                // Used only for the splash_time durations below.
                final long loadStart = System.currentTimeMillis();
                AdFacade.loadSplash(activity, new AdCallback() {
                    // Makes the canShow call happen at most once per callback, whether the first
                    // result is a load or a failure.
                    boolean splashHandled = false;

                    @Override
                    public void onAdLoaded(String placement) {
                        // The timer is cancelled first, so after a load only the elapsed-time
                        // check below can end the flow as a timeout.
                        cancelTimeout();
                        if (!splashHandled) {
                            splashHandled = true;
                            AdFacade.canShow(AdFacade.SPLASH_PLACEMENT,
                                    true, AdFacade.SPLASH_PLACEMENT);
                        }
                        //先只驱动一次
                        if (System.currentTimeMillis() - startTime > timeoutMillis) {
                            //超时了这次机会就算了。
                            finishWithReason(timeoutCode, loadedTimeoutReason);
                            AdFacade.removeListener(AdFacade.SPLASH_PLACEMENT, this);
                            return;
                        }

                        // A finish has already cleared activity, e.g. after the timer fired, so a
                        // late load is ignored.
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        // Rounds the milliseconds before dividing, so 1234 ms logs "1.234"; the
                        // failure path divides first and logs "1".
                        Analytics.trackEventWithParams("splash_time", "cold_success", String.valueOf(
                                Math.round(System.currentTimeMillis() - loadStart) / 1000f));
                        // Success only swaps the splash image for the logo and does not finish;
                        // the flow ends on the close or skip event.
                        showSplashLogo();
                    }

                    @Override
                    public void onAdRequested(String placement) {
                    }

                    @Override
                    public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
                        // On a supported channel these two codes are ignored and the timer keeps
                        // running, so the flow ends by timeout or a later event.
                        if (ChannelUtils.isSupported()) {
                            if (AdErrorCode.CHANNEL_IGNORED_ERROR.equals(errorCode)) {
                                return;
                            }
                            if (AdErrorCode.CHANNEL_IGNORED_FAILURE.equals(errorCode)) {
                                return;
                            }
                        }
                        if (!splashHandled) {
                            splashHandled = true;
                            AdFacade.canShow(AdFacade.SPLASH_PLACEMENT,
                                    true, AdFacade.SPLASH_PLACEMENT);
                        }

                        Analytics.trackEventWithParams("splash_time", "cold_fail", String.valueOf(
                                Math.round((
                                System.currentTimeMillis() - loadStart) / 1000f)));
                        // finishWithReason also cancels the timer, so no timeout follows a
                        // failure.
                        finishWithReason(failedCode, loadFailedReason);
                        AdFacade.removeListener(AdFacade.SPLASH_PLACEMENT, this);
                    }

                    @Override
                    public void onAdDisplayed(String placement) {
                        Analytics.trackEventWithParams(AD_LAUNCH_EVENT, "show_ad", COLD_START);
                    }

                    @Override
                    public void onAdClicked(String placement) {
                        Analytics.trackEventWithParams(AD_LAUNCH_EVENT, "clk_ad", COLD_START);
                    }

                    @Override
                    public void onAdClosed(String placement) {
                        Analytics.trackEventWithParams(AD_LAUNCH_EVENT, "close_ad", COLD_START);
                        SplashAdLoader.this.finish(closedCode);
                        AdFacade.removeListener(AdFacade.SPLASH_PLACEMENT, this);
                    }

                    @Override
                    public void onAdSkipped(String placement) {
                        Analytics.trackEventWithParams(AD_LAUNCH_EVENT, "close_ad", COLD_START);
                        // A skip is tracked and finished the same way as a close.
                        SplashAdLoader.this.finish(closedCode);
                        AdFacade.removeListener(AdFacade.SPLASH_PLACEMENT, this);
                    }
                });
                //超时控制
                Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Keeps the handle so cancelTimeout can stop the timer after a
                                // load or any finish.
                                timeoutDisposable = d;
                            }

                            @Override
                            public void onNext(@NonNull Long aLong) {
                                // Fires timeoutMillis after init was reported, on the main thread,
                                // unless a load cancelled it; e.g. init at 300 ms with 2000 ms
                                // fires near 2300 ms.
                                finishWithReason(timeoutCode, loadingTimeoutReason);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                cancelTimeout();
                                finishWithReason(timeoutCode, loadingTimeoutReason);
                            }

                            @Override
                            public void onComplete() {
                                cancelTimeout();
                            }
                        });
            }

            @Override
            public void onInitFailed(AdErrorCode adErrorCode) {
                // An init failure ends the flow at once with the failure code and the load-failed
                // reason.
                finishWithReason(failedCode, loadFailedReason);
            }
        });
    }

    private void showSplashLogo() {
        // Hides the splash image and shows the layout's splashLogo view; if that lookup throws,
        // the exception is printed, not rethrown.
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
        try {
            activity.findViewById(R.id.splashLogo).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finish(int code) {
        // No reason string is passed; finish is only used with closedCode, which logs no event.
        finishWithReason(code, null);
    }

    private void finishWithReason(int reason, String appsflyerSpecialValue) {
        // The listener hears only the first finish because it is cleared below; later finishes
        // still log analytics for non-close codes.
        if (listener != null) {
            listener.onADEnd(reason);
        }
        cancelTimeout();
        listener = null;
        // Clearing activity makes a later onAdLoaded return before showing the logo; the facade's
        // activity is cleared too.
        activity = null;
        AdFacade.setActivity(null);
        if (reason == timeoutCode || reason == failedCode || reason == noneCode) {
            Bundle bundle = new Bundle();
            bundle.putString("type", appsflyerSpecialValue);
            // Whole seconds since startLoading, truncated, so 2999 ms logs "2".
            bundle.putString("time", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
            Analytics.trackEventBundle("splash_no_show", bundle);
        }
    }

    public void setOnAdEndListener(OnAdEndListener listener) {
        this.listener = listener;
    }

    public void cancelTimeout() {
        // Does nothing before the timer exists or after it has been disposed.
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * Debug mode and a bought ad removal both suppress the splash.
     */
    public static boolean canShowSplash() {
        if (AdFacade.isDebugMode()) {
            return false;
        }
        return !PurchaseRights.hasNoAdBought();
    }

    public interface OnAdEndListener {
        /**
         * @param reason : 1 close 2 timeout 3 load fail
         */
        void onADEnd(int reason);
    }
}
