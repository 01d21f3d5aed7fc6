/*
 * Interstitial ad unit with two paths. When the unit has bidders, load and show go through the
 * adapter's bidder calls, passing the unit's JSON object when loading. Otherwise the load cap is
 * checked, the adapter is configured, and a plain interstitial is loaded and later shown full
 * screen. Exceptions from the adapter are logged and swallowed.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;

import org.json.JSONObject;

class AdUnitInterstitial extends AdUnit implements Serializable {
    static final String TAG = "ADSDK_AdUnitInterstitial";

    public AdUnitInterstitial() {
    }

    public AdUnitInterstitial(String adUnitId,
                              String placementId,
                              Platform platform,
                              int fillRate,
                              AdConfig2 adConfig2
    ) {
        super(adUnitId, placementId, platform, AdType.INTERSTITIAL, fillRate, adConfig2);
    }

    @Override
    public void load(Activity activity, final AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        super.load(activity,loadListener, event);
        try {
            if (getAdapter() == null) {
                return;
            }

            // The bidder path returns before the load cap and before fill rate, countdown,
            // placement, init callback and listener are set on the adapter.
            if (haveBidders()) {
                AdLog.debug(TAG, "load bidder interstitial");
                JSONObject jsonObject = getJsonObject();
                getAdapter().loadBidderInterstitial(getAdUnitId(), activity, loadListener, jsonObject);
                return;
            }

            // The same cap as banners: skip when the shared counter has reached the config version
            // while mopubControlLoadCounts() is true.
            if(mopubControlLoadCounts() && AdHelper.sCounter >= AdHelper.adConfigVersion){
                return;
            }

			if(getAdapter() != null) {
				getAdapter().setFillRate(getAdUnitId(), getFill_rate());
				getAdapter().setCountDown(getAdUnitId(), getCountDown());
				getAdapter().setPlacementId(getAdUnitId(), getPlacementId());
				getAdapter().setInitCallback(AdHelper.getInstance().getInitCallback());
				getAdapter().setEventListener(mWrapEventListener);
				getAdapter().loadInterstitial(getAdUnitId(), activity, loadListener);
				mopubLoadStatistic();
			}

        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitInterstitial load() exception = " + e.getMessage());
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup,adEventListener);
        try {
            // Bidder units show through showBidderInterstitial and skip setting the current
            // activity on the adapter.
            if (haveBidders()) {
                AdLog.debug(TAG, "show bidder interstitial ");
                getAdapter().showBidderInterstitial(getAdUnitId(), adEventListener);
                return;
            }

            if (getAdapter() != null) {
                // The current activity is set at show time so the adapter presents the ad from
                // whichever screen is in front.
                getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
                getAdapter().showInterstitial(getAdUnitId(), adEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitInterstitial show() exception = " + e.getMessage());
        }
    }
}
