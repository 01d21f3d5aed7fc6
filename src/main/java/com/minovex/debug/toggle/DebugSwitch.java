/*
 * Stores and reads a boolean debug flag in Prefs under debug_switch, off until set.
 */
package com.minovex.debug.toggle;

import com.minovex.library.base.Prefs;

public class DebugSwitch {
    public static void setSwitch(boolean on) {
        Prefs.putBoolean("debug_switch", on);
    }

    public static boolean isEnabled() {
        return Prefs.getBoolean("debug_switch", false);
    }
}
