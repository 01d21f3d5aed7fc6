/*
 * Persists whether the hint gift was received as one boolean preference, which reads as false
 * until it is first set.
 */
package com.minovex.business.color.tips;

import com.minovex.library.base.Prefs;

public class HintGiftStore {

    private static final String KEY = "hint_gift_received";

    public static boolean isReceived() {
        return Prefs.getBoolean(KEY, false);
    }

    public static void setReceived(boolean receive) {
        Prefs.putBoolean(KEY, receive);
    }

}
