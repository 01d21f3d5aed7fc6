/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.c.b;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.NoFill;
import com.anythink.core.api.AdError;

/** A splash ad loaded into a container as soon as it is made: answers no ad. */
public class a_2 {

    public a_2(Activity activity, ViewGroup container, String placementId, final b_2 listener) {
        if (listener != null) NoFill.post(() -> listener.a(AdError.noFill()));
    }
}
