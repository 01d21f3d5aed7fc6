/*
 * Banner ad unit. load prepares the adapter for this unit id: activity, fill rate, countdown,
 * placement, extras, init callback and event listener. It then asks the adapter to load a banner
 * of the size configured for the placement. show places the loaded banner into a caller-supplied
 * parent view. Exceptions thrown inside these adapter calls are logged and swallowed.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;
import java.util.ArrayList;

class AdUnitBanner extends AdUnit implements Serializable {
    static final String TAG = "ADSDK_AdUnitBanner";

    public AdUnitBanner() {

    }

    public AdUnitBanner(String adUnitId,
                        String placementId,
                        Platform platform,
                        int fillRate,
                        AdConfig2 config2) {
        super(adUnitId, placementId, platform, AdType.BANNER, fillRate, config2);
    }

    @Override
    public void load(Activity activity, final AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        // The base load always runs first, even when the checks below return early.
        super.load(activity, loadListener, event);
        try {
            if (getAdapter() == null) {
                return;
            }
            // Loading is skipped when mopubControlLoadCounts() is true and the shared
            // AdHelper.sCounter has reached AdHelper.adConfigVersion. For example, counter 3 and
            // version 3 means no request is made.
            if(mopubControlLoadCounts() && AdHelper.sCounter >= AdHelper.adConfigVersion){
                return;
            }
			if(getAdapter() != null) {
				getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
				getAdapter().setFillRate(getAdUnitId(), getFill_rate());
				getAdapter().setCountDown(getAdUnitId(), getCountDown());
				getAdapter().setPlacementId(getAdUnitId(), getPlacementId());
				// Extras are attached before loadBanner so the adapter already holds them when it
				// builds the request.
				sendRequestStatistic();
				getAdapter().setInitCallback(AdHelper.getInstance().getInitCallback());
				getAdapter().setEventListener(mWrapEventListener);
				BannerSize bannerSize = getBannerSize();
				getAdapter().loadBanner(getAdUnitId(), activity, bannerSize, loadListener);
				mopubLoadStatistic();
			}
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitBanner load() exception = " + e.getMessage());
        }
    }

    /**
     * Builds the adapter extras for this unit: "bidders" only when getBidders() returns a list,
     * and "maxPriceInPlacements" only when AdHelper knows the placement. If neither holds, an
     * empty Bundle is set.
     */
    private void sendRequestStatistic() {
        Bundle params = new Bundle();

        ArrayList<String> bidders = getBidders();

        if (bidders != null) {
            params.putStringArrayList("bidders", bidders);
        }

        PlacementAdUnits placement = AdHelper.getInstance().getPlacement(getPlacementId());
        if (placement != null) {
            params.putFloat("maxPriceInPlacements", placement.getMaxEcpm());
        }

        getAdapter().setExtras(getAdUnitId(), params);
    }


    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup, adEventListener);
        // A missing parent is logged and the call returns without touching the adapter; this check
        // runs after super.show.
        if (viewGroup == null) {
            AdLog.error(TAG, "need parent viewgroup when show banner ad");
            return;
        }
        try {
            if (getAdapter() == null) {
                return;
            }
            // The parent is made visible before the adapter adds the banner to it.
            viewGroup.setVisibility(View.VISIBLE);
            getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
            getAdapter().showBanner(getAdUnitId(), viewGroup, adEventListener);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitBanner show() exception = " + e.getMessage());
        }
    }

    /**
     * Releases the banner the adapter holds for this unit id; does nothing when there is no
     * adapter.
     */
    public void destroyShowedBanner() {
        if (getAdapter() != null) {
            getAdapter().destroyBanner(getAdUnitId());
        }
    }

    private BannerSize getBannerSize() {
        // The size comes from the placement's configuration, not from the unit itself.
        return AdHelper.getInstance().getBannerSize(getPlacementId());
    }
}
