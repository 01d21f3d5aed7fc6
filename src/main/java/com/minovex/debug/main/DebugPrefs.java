/*
 * Debug switches are kept in shared Prefs as booleans under keys prefixed with "debug:". They are
 * exposed through int getters and setters that read back 1 or 0, and 0 when a key was never
 * written. The inner switch is the exception: it is stored in DebugExitButtonManager instead.
 */
package com.minovex.debug.main;

import com.minovex.debug.DebugExitButtonManager;
import com.minovex.library.base.Prefs;

public class DebugPrefs {

    public static int getOnlineServer() {
        return getFlag("online_server");
    }

    public static void setOnlineServer(int value) {
        putFlag("online_server", value);
    }

    /**
     * Reads the same "online_server" key as getOnlineServer, so the two getter/setter pairs are
     * interchangeable.
     */
    public static int getServerFlag() {
        return getFlag("online_server");
    }

    public static void setServerFlag(int v) {
        putFlag("online_server", v);
    }


    public static int getDebugViewVisible() {
        return getFlag("debugview_visible");
    }


    public static void setDebugViewVisible(int v) {
        putFlag("debugview_visible", v);
    }

    public static int getRunAs44() {
        return getFlag("run_as_4_4");
    }

    public static void setRunAs44(int v) {
        putFlag("run_as_4_4", v);
    }

    public static int isInnerEnabled() {
        return DebugExitButtonManager.isEnabled() ? 1 : 0;
    }

    public static void setInnerEnabled(int v) {
        DebugExitButtonManager.setEnabled(v != 0);
    }

    public static int getLogToScreen() {
        return getFlag("logtoscreen");
    }


    public static void setLogToScreen(int v) {
        putFlag("logtoscreen", v);
    }

    public static int getDisableAd() {
        return getFlag("disablead");
    }


    public static void setDisableAd(int v) {
        putFlag("disablead", v);
    }

    /**
     * Stored as a boolean like the others, so setThemeDisTime(30) later reads back as 1.
     */
    public static int getThemeDisTime() {
        return getFlag("themeDisTime");
    }

    public static void setThemeDisTime(int v) {
        putFlag("themeDisTime", v);
    }

    //---------------------------------------------
    //
    // private
    //
    //---------------------------------------------

    private static void putFlag(String key, int v) {
        // Any nonzero value is stored as true, so -1 and 1 are saved identically.
        key = "debug:" + key;
        Prefs.putBoolean(key, v != 0);
    }

    private static int getFlag(String key) {
        key = "debug:" + key;
        boolean flag = Prefs.getBoolean(key, false);
        return flag ? 1 : 0;
    }


}
