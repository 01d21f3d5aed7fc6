/*
 * Shows an ad splash screen when the app comes back to the foreground and closes itself once the
 * ad ends or fails, or after a timeout. onCreate logs the screen, then starts the ad load and
 * posts a delayed finish on the shared handler. The ad callback cancels that finish when an ad
 * loads, and finishes the activity itself on close, skip or load failure. Each path records an
 * analytics event.
 */
package com.minovex.business.splash.forground;

import android.os.Bundle;
import android.os.Handler;

import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.business.ads.AdFacade;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivityForGroundSplashBinding;

public class ForGroundSplashActivity extends BaseActivity {

    private static final String AD_LAUNCH_CATEGORY = "ad_launch";
    private static final String HOT_START_SOURCE = "hot_start";
    /**
     * Milliseconds the screen waits for an ad before finishing by itself.
     */
    private static final int DELAY_MS = 2000;
    private ActivityForGroundSplashBinding binding;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =
                DataBindingUtil.setContentView(
                        this, R.layout.activity_for_ground_splash);
        Analytics.trackEventWithParams("scr_splash", "show", HOT_START_SOURCE);
        // The handler must exist before loadSplashAd, because the ad callbacks clear its pending
        // messages.
        handler = new Handler();
        loadSplashAd();
        scheduleTimeout();
    }

    private void scheduleTimeout() {
        // If no ad has loaded within DELAY_MS, this posted finish closes the screen without an ad;
        // onAdLoaded removes it.
        handler.postDelayed(this::finish, DELAY_MS);
    }


    private void loadSplashAd() {
        Analytics.trackEventWithParams(AD_LAUNCH_CATEGORY, "try_to_show", HOT_START_SOURCE);
        // Start of the load, used to report elapsed whole seconds on success or failure.
        final long startTime = System.currentTimeMillis();
        AdFacade.loadSplash(this, new AdCallback() {

            // Ensures canShow is called at most once for this callback, whether a load or a
            // failure arrives first.
            boolean splashShown = false;

            @Override
            public void onAdLoaded(String placementId) {
                super.onAdLoaded(placementId);
                // The SDK holds this callback past the timeout; a late ad is not shown once finishing.
                if (isFinishing()) {
                    return;
                }
                if (!splashShown) {
                    splashShown = true;
                    AdFacade.canShow("splash01", true, "splash01");
                }
                // Drops the pending timeout so the screen stays open while the ad shows; from here
                // only a close or skip callback finishes it.
                handler.removeCallbacksAndMessages(null);
                // Elapsed time is rounded to whole seconds: 1499 ms gives 1.499 and reports "1",
                // while 1500 ms gives 1.5 and reports "2".
                Analytics.trackEventWithParams(
                        "splash_time", "hot_success",
                        String.valueOf(
                                Math.round((System.currentTimeMillis() - startTime) / 1000f)));
                AdSdk.showBanner("splash01", binding.adSplash, "splash01");

            }

            @Override
            public void onAdClosed(String placementId) {
                super.onAdClosed(placementId);
                Analytics.trackEventWithParams(AD_LAUNCH_CATEGORY, "close_ad",
                        HOT_START_SOURCE);
                AdFacade.removeListener("splash01", this);
                ForGroundSplashActivity.this.finish();
            }

            @Override
            public void onAdClicked(String placementId) {
                super.onAdClicked(placementId);
                Analytics.trackEventWithParams(AD_LAUNCH_CATEGORY, "clk_ad", HOT_START_SOURCE);
            }

            @Override
            public void onAdDisplayed(String placementId) {
                super.onAdDisplayed(placementId);
                Analytics.trackEventWithParams(AD_LAUNCH_CATEGORY, "show_ad", HOT_START_SOURCE);
            }

            @Override
            public void onAdLoadFailed(String placementId, AdErrorCode errorCode) {
                super.onAdLoadFailed(placementId, errorCode);
                if (!splashShown) {
                    splashShown = true;
                    AdFacade.canShow("splash01", true, "splash01");
                }
                // A failure finishes at once, so the pending timeout is left for onDestroy to
                // clear.
                AdFacade.removeListener("splash01", this);
                Analytics.trackEventWithParams(
                        "splash_time", "hot_fail",
                        String.valueOf(
                                Math.round((System.currentTimeMillis() - startTime) / 1000f)));
                ForGroundSplashActivity.this.finish();

            }

            @Override
            public void onAdSkipped(String placementId) {
                super.onAdSkipped(placementId);
                // A skip is logged with the same close_ad event as a close, and ends the same way.
                Analytics.trackEventWithParams(AD_LAUNCH_CATEGORY, "close_ad", HOT_START_SOURCE);
                AdFacade.removeListener("splash01", this);
                ForGroundSplashActivity.this.finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending timeout so it cannot call finish on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }


}
