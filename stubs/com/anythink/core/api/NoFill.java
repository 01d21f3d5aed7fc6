/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/** Posts the no-fill answer of a load to the main thread, as a network answer would come. */
public class NoFill {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable report) {
        handler.post(report);
    }
}
