/* Stand-in for org.android.agoo.vivo.VivoRegister (Umeng's vivo push channel, not served): no vendor channel here, so registering does nothing. */
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {
    public static void register(Context context) {
    }
}
