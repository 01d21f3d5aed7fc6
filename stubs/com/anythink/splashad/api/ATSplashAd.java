/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/** A splash ad loaded into a container as soon as it is made: answers no ad. */
public class ATSplashAd {

    public ATSplashAd(Activity activity, ViewGroup container, String placementId, final ATSplashAdListener listener) {
        if (listener != null) NoFill.post(() -> listener.onNoAdError(AdError.noFill()));
    }
}
