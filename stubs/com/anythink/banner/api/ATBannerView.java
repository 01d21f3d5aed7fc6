/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.NoFill;
import com.anythink.core.api.AdError;

/** A banner view: stays empty. */
public class ATBannerView extends FrameLayout {
    private a_2 listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** Load: answers no fill. */
    public void a() {
        final a_2 l = listener;
        if (l != null) NoFill.post(() -> l.a(AdError.noFill()));
    }

    public void c() {
        listener = null;
    }
}
