/*
 * Offerwall ad unit. load configures the adapter and requests an offerwall with the default
 * dimensions. show renders it into a required parent view. No try/catch wraps these calls, so
 * adapter exceptions propagate to the caller.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Dimensions;
import com.minovex.adsdk.common.Platform;

import java.io.Serializable;

class AdUnitOfferwall extends AdUnit implements Serializable {
    public AdUnitOfferwall() {

    }

    public AdUnitOfferwall(String adUnitId,
                        String placementId,
                        Platform platform,
                        int fillRate,
                        AdConfig2 adConfig2
    ) {
        super(adUnitId, placementId, platform, AdType.OFFERWALL, fillRate, adConfig2);
    }

    @Override
    public void load(Activity activity, final AdAdapter.LoadListener loadListener, AdStatistics.StatisticListener event) {
        super.load(activity,loadListener, event);
        // No init callback is set here, unlike the other unit types.
        if (getAdapter() != null) {
            getAdapter().setFillRate(getAdUnitId(), getFill_rate());
            getAdapter().setCountDown(getAdUnitId(), getCountDown());
            getAdapter().setPlacementId(getAdUnitId(), getPlacementId());
            getAdapter().setEventListener(mWrapEventListener);
            getAdapter().loadOfferwall(getAdUnitId(), activity, Dimensions.defaultDimensions(), loadListener);
        }
    }

    @Override
    public void show(final ViewGroup viewGroup, AdAdapter.ShowListener adEventListener) {
        super.show(viewGroup,adEventListener);
        // A null parent throws IllegalArgumentException after super.show has run; the adapter is
        // never called in that case.
        if (viewGroup == null) {
            throw new IllegalArgumentException("need parent viewgroup when show offerwall ad");
        }
        if (getAdapter() != null) {
            getAdapter().setActivity(AdHelper.getInstance().getCurrentActivity());
            getAdapter().showOfferwall(getAdUnitId(), viewGroup, adEventListener);
        }
    }

}
