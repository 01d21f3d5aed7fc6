/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.core.api;

import android.content.Context;

/** SDK entry: init with app id and key. */
public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
    }
}
