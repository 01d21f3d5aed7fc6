/*
 * Shows splash ads into a container that is held weakly. show() records a new container and calls
 * the inherited showValid. If adUnits is null or empty, it reports NO_AD_AVAILABLE with an empty
 * id to the callback instead. After any failure handled by the superclass, a container that is
 * still empty is filled by calling show again. A null parent keeps whatever container was stored
 * before.
 */
package com.minovex.adsdk;

import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdErrorCode;

import java.lang.ref.WeakReference;
import java.util.List;

class SplashPlacement extends PlacementAdUnits {

    private static String logTag = "ADSDK_PlacementAdUnitsSplash";

    private WeakReference<ViewGroup> container;

    public SplashPlacement(AdConfig2.Placement placement, List<AdUnit> adGroups) {
        super(placement, adGroups);
    }

    @Override
    protected ViewGroup getContainer() {
        AdLog.info(logTag, "getParent()");
        if (container != null && container.get() != null) {
            return container.get();
        }

        return null;
    }

    @Override
    public void onFailed(String errorMessage) {
        super.onFailed(errorMessage);

        // The retry passes the current container back into show, and a container that already has
        // children is left alone.
        if (getContainer() != null && getContainer().getChildCount() == 0) {
            show(getContainer());
        }
    }

    @Override
    public void show(ViewGroup parent) {
        AdLog.info(logTag, "show() parent = " + parent);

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
