/*
 * Native ad unit. load configures the adapter for this unit id and requests a native ad. show
 * renders it into a required parent view, passing the placement's count for this platform.
 * Exceptions from the adapter are logged and swallowed; a null parent is the exception.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;

class AdUnitNative extends AdUnit implements Serializable {
    static final String TAG = "ADSDK_AdUnitNative";

    public AdUnitNative() {

    }

    public AdUnitNative(String adUnitId,
                        String placementId,
                        Platform platform,
                        int fillRate,
                        AdConfig2 adConfig2
    ) {
        super(adUnitId, placementId, platform, AdType.NATIVE, fillRate, adConfig2);
    }

    @Override
    public void load(Activity activity, final AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        super.load(activity,loadListener, event);
        try {
            if (getAdapter() != null) {
                getAdapter().setFillRate(getAdUnitId(), getFill_rate());
                getAdapter().setCountDown(getAdUnitId(), getCountDown());
                getAdapter().setPlacementId(adUnitId, getPlacementId());
                getAdapter().setInitCallback(AdHelper.getInstance().getInitCallback());
                getAdapter().setEventListener(mWrapEventListener);
                getAdapter().loadNative(adUnitId, activity, loadListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitNative load() exception = " + e.getMessage());
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup,adEventListener);
        // Unlike banners, a null parent throws IllegalArgumentException; this is outside the try,
        // so it reaches the caller after super.show has already run.
        if (viewGroup == null) {
            throw new IllegalArgumentException("need parent viewgroup when show banner ad");
        }
        try {
            if (getAdapter() != null) {
                // The parent is made visible before the adapter renders into it.
                viewGroup.setVisibility(View.VISIBLE);
                getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
                getAdapter().showNative(getAdUnitId(), viewGroup, sendRequestStatistic(), adEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "AdUnitNative show() exception = " + e.getMessage());
        }
    }

    /**
     * Despite its name, this sends nothing: it returns AdHelper's count for this placement and
     * platform name, which showNative receives as an argument.
     */
    private int sendRequestStatistic() {
        return AdHelper.getInstance().getPlacementCount(getPlacementId(), getPlatform().getName());
    }
}
