/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/** A banner view: stays empty. */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /** Load: answers no fill. */
    public void loadAd() {
        final ATBannerListener l = listener;
        if (l != null) NoFill.post(() -> l.onBannerFailed(AdError.noFill()));
    }

    public void destroy() {
        listener = null;
    }
}
