/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.a.b;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.NoFill;
import com.anythink.core.api.AdError;

/** An interstitial ad of one placement. */
public class a_2 {
    private b_2 listener;

    public a_2(Context context, String placementId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Load: answers no fill. */
    public void a() {
        final b_2 l = listener;
        if (l != null) NoFill.post(() -> l.a(AdError.noFill()));
    }

    /** Is an ad ready: never. */
    public boolean b() {
        return false;
    }

    /** Show: nothing is ready, so nothing shows. */
    public void a(Activity activity) {
    }

    public void c() {
        listener = null;
    }
}
