/*
 * Counts clicks for one key in memory and persists them in the private "pbn_click_record"
 * preferences. increment adds to a pending counter, and flush folds that counter into the stored
 * total. report logs the stored total plus pending clicks without saving them, and clear deletes
 * the stored total.
 */
package com.minovex.analyze;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.PbnApplicationLike;

public class ClickRecorder {
    private static final String prefsName = "pbn_click_record";

    private final String key;
    private final SharedPreferences prefs = PbnApplicationLike.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    private int pendingCount;

    public ClickRecorder(String key) {
        this.key = key;
    }

    public void increment() {
        ++pendingCount;
    }

    public void flush() {
        if (pendingCount == 0) {
            return;
        }

        // The pending count is zeroed before the asynchronous apply. For example, a stored 5 plus
        // 2 pending writes 7 and leaves pending at 0.
        int count = prefs.getInt(key, 0) + pendingCount;
        pendingCount = 0;
        prefs.edit().putInt(key, count).apply();
    }

    public void report() {
        int count = prefs.getInt(key, 0) + pendingCount;
        PbnAnalyze.CostHintActions.logEvent(key, count);
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }

}
