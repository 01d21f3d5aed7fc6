/*
 * Static accessors over Prefs for the settings switches, stored as ints (OFF/ON) or booleans under
 * fixed keys. Only the hidden mode publishes changes through SettingChangeNotifier; the other
 * setters write silently.
 */
package com.minovex.business.setting;

import com.minovex.library.base.Prefs;

public class SettingsPrefs {

    public final static String KEY_VIBRATE = "settings_vibrate";
    public final static String KEY_SOUNDS = "settings_sounds";
    public final static String KEY_LONG_TOUCH = "settings_long_touch";
    public final static String KEY_HIDDEN = "settings_hidden";
    public final static String KEY_ACHIEVE = "settings_achieve";

    public final static int OFF = 0;
    public final static int ON = 1;
    public static int getHiddenMode() {
        return Prefs.getInt(KEY_HIDDEN,OFF);
    }

    /**
     * True once KEY_HIDDEN has ever been written, whatever its value. For example,
     * setHiddenMode(OFF) on a fresh install returns early because the default already reads OFF,
     * so this stays false.
     */
    public static boolean isHidden() {
        return Prefs.contains(KEY_HIDDEN);
    }

    public static void setHiddenMode(int hidden) {
        // avoid trigger listener repeatedly
        if (getHiddenMode() == hidden){
            return;
        }
        Prefs.putInt(KEY_HIDDEN, hidden);
        // Listeners receive a Boolean, true for any non-OFF value, rather than the stored int.
        SettingChangeNotifier.getInstance().notifyChange(KEY_HIDDEN, hidden!=OFF);
    }

    public static boolean isAchieved() {
        return Prefs.getBoolean(KEY_ACHIEVE,false);
    }

    public static void setAchieved(boolean achieved) {
        Prefs.putBoolean(KEY_ACHIEVE, achieved);
    }

    /**
     * Vibrate and sounds default to ON when never written, and long touch likewise defaults to
     * true.
     */
    public static int getVibrate() {
        return Prefs.getInt(KEY_VIBRATE, ON);
    }

    public static void setVibrate(int enable) {
        Prefs.putInt(KEY_VIBRATE, enable);
    }

    public static int getSounds() {
        return Prefs.getInt(KEY_SOUNDS, ON);
    }

    public static void setSounds(int enable) {
        Prefs.putInt(KEY_SOUNDS, enable);
    }

    public static boolean isLongTouch() {
        return Prefs.getBoolean(KEY_LONG_TOUCH, true);
    }

    public static void setLongTouch(boolean enable) {
        Prefs.putBoolean(KEY_LONG_TOUCH, enable);
    }


}
