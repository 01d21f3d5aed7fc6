/*
 * Shows banner ads into a container that is held weakly, with no refresh timer and no retry on
 * failure. show() stores a new non-null container and calls the inherited showValid. If adUnits is
 * null or empty, it reports NO_AD_AVAILABLE with an empty id to the callback instead. A null
 * parent keeps whatever container was stored before.
 */
package com.minovex.adsdk;

import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdErrorCode;

import java.lang.ref.WeakReference;
import java.util.List;

class SimpleBannerPlacement extends PlacementAdUnits {

    private static String logTag = "ADSDK_PlacementAdUnitsBanner";

    private WeakReference<ViewGroup> container;

    public SimpleBannerPlacement(AdConfig2.Placement placement, List<AdUnit> adGroups) {
        super(placement, adGroups);
    }

    @Override
    protected ViewGroup getContainer() {
        if (container != null && container.get() != null) {
            return container.get();
        }

        return null;
    }

    @Override
    public void show(ViewGroup parent) {
        if (adUnits == null || adUnits.isEmpty()) {
            AdLog.info(logTag, "try to show empty adGroups");
            if (callback != null) {
                callback.onAdLoadFailed("", AdErrorCode.NO_AD_AVAILABLE);
            }
            return;
        }

        if (parent != null && getContainer() != parent) {
            container = new WeakReference<>(parent);
        }
        showValid();
    }

}
