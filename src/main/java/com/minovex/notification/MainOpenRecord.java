/*
 * Stores the current time under one preferences key whenever recordMainOpen runs; isOpenedToday
 * checks whether that stored time falls on today, treating the default 0 as never opened.
 */
package com.minovex.notification;

import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

public class MainOpenRecord {
    private static final String TODAY_MAIN_OPEN_KEY = "pref_today_main_open";

    public static void recordMainOpen() {
        Prefs.putLong(TODAY_MAIN_OPEN_KEY, System.currentTimeMillis());
    }

    public static long getMainOpenTime() {
        return Prefs.getLong(TODAY_MAIN_OPEN_KEY, 0L);
    }

    public static boolean isOpenedToday() {
        long time = getMainOpenTime();
        if (time == 0) {
            return false;
        }
        return DateUtils2.isToday(time);
    }
}
