package com.minovex.business.setting;

/**
 * The settings switches taken together.
 */
public class SettingsStore {

    /**
     * How many of the settings switches (vibrate, sounds, long touch, hide completed,
     * achievements) are on.
     */
    public static int getEnabledCount() {
        int count = 0;
        if (SettingsPrefs.getVibrate() == SettingsPrefs.ON) count++;
        if (SettingsPrefs.getSounds() == SettingsPrefs.ON) count++;
        if (SettingsPrefs.isLongTouch()) count++;
        if (SettingsPrefs.getHiddenMode() != SettingsPrefs.OFF) count++;
        if (SettingsPrefs.isAchieved()) count++;
        return count;
    }
}
