/*
 * Handles a request to remove the watermark through a reward ad and reports the outcome to a
 * WatermarkHost. requestWatermarkRemoval logs the attempt and, if AdFacade says the reward01 ad
 * can show, plays it through grantReward. Otherwise it reuses or creates a RewardAdController,
 * re-arms readyToShow and shows the loading dialog; that dialog's close callback checks again and
 * plays the ad or calls showInterstitial again. grantReward maps ad events to host calls.
 */
package com.minovex.business.ads;

import android.app.Activity;

import com.minovex.analyze.PbnAnalyze;

public class WatermarkRemovalHelper {

    WatermarkHost callback;
    private RewardAdController rewardAd;

    public WatermarkRemovalHelper(WatermarkHost callback) {
        this.callback = callback;
    }

    public void requestWatermarkRemoval(Activity activity) {

        if (activity == null) {
            return;
        }

        final String placement = callback.getPlacement();
        PbnAnalyze.RewardedAds.logAdEventF(placement);
        if (AdFacade.canShow("reward01", true, placement)) {
            grantReward(placement);
        } else {
            if(rewardAd == null) {
                rewardAd = new RewardAdController(callback.getPlacement());
            }
            // presentAd uses up readyToShow, so without this reset a second request would show no
            // dialog.
            rewardAd.readyToShow = true;
            rewardAd.setCloseListener(new AdController.AdCloseListener() {
                @Override
                public void onClosed() {
                    if (AdFacade.canShow("reward01", true, placement)) {
                        grantReward(placement);
                    } else {
                        // Resets the controller state to idle; presentAd still returns early
                        // unless readyToShow has been set again.
                        rewardAd.showInterstitial(activity);
                    }
                }
            });
            rewardAd.showInterstitial(activity);
        }
    }

    private void grantReward(final String placement) {
        AdFacade.tryShowAdWithListener("reward01", "RemoveWaterMark", new ForwardingAdListener() {
            @Override
            public void onRewarded(String placement_exp) {
                // A reward sets removed to true, while an empty event sets it to false.
                callback.setWatermarkRemoved(true);
            }

            @Override
            public void onEmptyEvent() {
                callback.setWatermarkRemoved(false);
            }

            @Override
            public void onAdClosed(String placement) {
                // Each close reports a denial to the host and then calls showAd on the controller,
                // if one exists.
                callback.onRewardDenied();
                if (rewardAd != null) {
                    rewardAd.showAd();
                }
            }

            @Override
            public void onAdDisplayed(String placement) {
                callback.onRewardedAdShown();
            }

            @Override
            public void onAdSkipped(String placement) {
                callback.onAdCompleted();
            }
        });
    }


    public interface WatermarkHost {

        void onRewardDenied();

        void setWatermarkRemoved(Boolean removed);

        void onRewardedAdShown();

        void onAdCompleted();

        String getPlacement();
    }

}
