/*
 * Rewarded ad unit, laid out like the interstitial unit. Units with bidders load with their JSON
 * object and show through the adapter's bidder calls. Other units configure the adapter and use
 * plain loadRewarded and showRewarded. There is no load-count cap here, and exceptions are logged
 * and swallowed.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;

import org.json.JSONObject;

class AdUnitRewared extends AdUnit implements Serializable {
    static final String TAG = "ADSDK_AdUnitRewared";

    public AdUnitRewared() {

    }

    public AdUnitRewared(String adUnitId,
                         String placementId,
                         Platform platform,
                         int fillRate,
                         AdConfig2 adConfig2
    ) {
        super(adUnitId, placementId, platform, AdType.REWARDED, fillRate, adConfig2);
    }

    @Override
    public void load(Activity activity, final AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        super.load(activity, loadListener, event);
        try {
            // The bidder check comes before the adapter null check, so a missing adapter on this
            // path ends in the catch below rather than a silent return.
            if (haveBidders()) {
                AdLog.debug(TAG, "load bidder rewarded");
                JSONObject jsonObject = getJsonObject();
                getAdapter().loadBidderRewarded(getAdUnitId(), activity, loadListener, jsonObject);
                return;
            }

            // Configuration is set on every non-bidder load, just before the request.
            if (getAdapter() != null) {
                getAdapter().setFillRate(getAdUnitId(), getFill_rate());
                getAdapter().setCountDown(getAdUnitId(), getCountDown());
                getAdapter().setPlacementId(getAdUnitId(), getPlacementId());
                getAdapter().setInitCallback(AdHelper.getInstance().getInitCallback());
                getAdapter().setEventListener(mWrapEventListener);
                getAdapter().loadRewarded(getAdUnitId(), activity, loadListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitRewared load() exception = " + e.getMessage());
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup,adEventListener);
        try {
            // Bidder units skip setting the current activity before showing.
            if (haveBidders()) {
                AdLog.debug(TAG, "show bidder rewarded ");
                getAdapter().showBidderRewarded(getAdUnitId(), adEventListener);
                return;
            }

            if (getAdapter() != null) {
                // The activity in front at show time is handed to the adapter before it presents
                // the ad.
                getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
                getAdapter().showRewarded(getAdUnitId(), adEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitRewared show() exception = " + e.getMessage());
        }
    }
}
