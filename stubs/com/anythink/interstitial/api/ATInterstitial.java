/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/** An interstitial ad of one placement. */
public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /** Load: answers no fill. */
    public void load() {
        final ATInterstitialListener l = listener;
        if (l != null) NoFill.post(() -> l.onInterstitialAdLoadFail(AdError.noFill()));
    }

    /** Is an ad ready: never. */
    public boolean isAdReady() {
        return false;
    }

    /** Show: nothing is ready, so nothing shows. */
    public void show(Activity activity) {
    }

    public void onDestory() {
        listener = null;
    }
}
