/*
 * Counts hints used per picture id in the "pbn_pichint_record" SharedPreferences file. increment
 * adds one, report logs the current count through PbnAnalyze.PicCostHint, and reset removes the
 * entry.
 */
package com.minovex.analyze;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.PbnApplicationLike;

public class PichintRecord {

    private static final String TAG = "Analyze-Pic";
    private static final String PREF_NAME = "pbn_pichint_record";
    private final SharedPreferences prefs;

    public PichintRecord() {
        prefs = PbnApplicationLike.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void increment(String picId) {
        // -1 marks a missing entry, so the first increment stores 1.
        int hintTimes = prefs.getInt(picId, -1);
        if (hintTimes != -1) {
            hintTimes++;
        } else {
            hintTimes = 1;
        }
        prefs.edit().putInt(picId, hintTimes).apply();
    }

    /**
     * A picture with no entry reports 0.
     */
    public void report(String picId) {
        int totalTimes = prefs.getInt(picId, 0);
        PbnAnalyze.PicCostHint.logCostHint(picId, totalTimes);
    }

    public void reset(String picId) {
        prefs.edit().remove(picId).apply();
    }

    public static PichintRecord create() {
        return new PichintRecord();
    }
}
