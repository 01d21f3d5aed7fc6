/*
 * Splash ad unit. load configures the adapter for this unit id, including a per-placement load
 * timeout and banner view, then requests a splash with the placement's configured dimensions. show
 * hands the adapter a container view and the current activity. Exceptions from the adapter are
 * logged and swallowed.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Dimensions;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;

class AdUnitSplash extends AdUnit implements Serializable {
    static final String TAG = "AdUnitSplash";

    public AdUnitSplash() {
    }

    public AdUnitSplash(String adUnitId,
                        String placementId,
                        Platform platform,
                        int fillRate,
                        AdConfig2 adConfig2
    ) {
        super(adUnitId, placementId, platform, AdType.SPLASH, fillRate, adConfig2);
    }

    @Override
    public void load(Activity activity,final  AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        super.load(activity, loadListener, event);
        try {
            if (getAdapter() != null) {
                getAdapter().setFillRate(getAdUnitId(), getFill_rate());
                getAdapter().setCountDown(getAdUnitId(), getCountDown());
                getAdapter().setPlacementId(getAdUnitId(), getPlacementId());
                // The timeout is looked up per placement, so splash units in the same placement
                // share one value.
                getAdapter().setLoadTimeout(AdHelper.getInstance().getPlacementTimeout(getPlacementId()));
                getAdapter().setInitCallback(AdHelper.getInstance().getInitCallback());
                getAdapter().setEventListener(mWrapEventListener);
                // The placement's banner view is registered for this unit before loadSplash, so
                // the adapter holds it when loading.
                getAdapter().setBannerView(getAdUnitId(), AdHelper.getInstance().getBannerView(getPlacementId()));
                getAdapter().loadSplash(getAdUnitId(), activity, sendRequestStatistic(), loadListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitSplash load() exception = " + e.getMessage());
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup, adEventListener);
        // No null check on viewGroup here; whatever the caller passes goes straight to showSplash.
        try {
            if (getAdapter() != null) {
                getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
                getAdapter().showSplash(getAdUnitId(), viewGroup, adEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitSplash show() exception = " + e.getMessage());
        }
    }

    /**
     * Despite its name, this sends nothing: it returns the placement's Dimensions from AdHelper,
     * which loadSplash receives.
     */
    private Dimensions sendRequestStatistic()
    {
        return AdHelper.getInstance().getPlacementConfig(getPlacementId());
    }
}
