/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.NoFill;

/** A rewarded video ad of one placement. */
public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Load: answers no fill. */
    public void load() {
        final ATRewardVideoListener l = listener;
        if (l != null) NoFill.post(() -> l.onRewardedVideoAdFailed(AdError.noFill()));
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
