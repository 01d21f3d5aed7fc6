/* Stand-in for org.android.agoo.oppo.OppoRegister (Umeng's OPPO push channel, not served): no vendor channel here, so registering does nothing. */
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
