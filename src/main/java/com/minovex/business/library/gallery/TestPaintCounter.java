/*
 * Caps how often a test paint is shown per user day. recordTestPaintShown keeps a day index and a
 * per-day count in a private preferences file, and canShowTestPaint reports whether that stored
 * count is still below 4; both open the preferences lazily first.
 */
package com.minovex.business.library.gallery;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.PbnApplicationLike;
import com.minovex.data.timestamp.UserTimestamp;

public class TestPaintCounter {

    private static SharedPreferences prefs;

    public static void recordTestPaintShown() {
        initPrefs();
        int today = UserTimestamp.getDaysSinceFirstCreate();
        int lastDay = prefs.getInt("last_day", 0);
        int count = prefs.getInt("count", 0);
        // On the same day the count rises by one until it reaches 4; a new day restarts it at 1.
        // For example, count 4 on day 3 followed by a call on day 4 stores day 4 with count 1.
        if (lastDay == today) {
            if (count == 4) {
                return;
            }

            prefs.edit().putInt("count", count + 1).apply();
        } else {
            prefs.edit().putInt("last_day", today).putInt("count", 1).apply();
        }
    }

    public static boolean canShowTestPaint() {
        initPrefs();
        int count = prefs.getInt("count", 0);
        return count < 4;
    }

    private static void initPrefs() {
        if (prefs == null) {
            prefs = PbnApplicationLike.getInstance().getSharedPreferences("pref_test_paint_patch_v0", Context.MODE_PRIVATE);
        }
    }
}
