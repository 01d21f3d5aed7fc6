/*
 * Logs a category-shown event at most once per pack id. addPack stores a name per id. showPack
 * logs "c_" plus that name for a positive id, or "daily" for zero or negative ids, then marks the
 * id as logged.
 */
package com.minovex.business.daily.analyze;

import android.util.ArrayMap;
import android.util.SparseIntArray;

import com.minovex.analyze.PbnAnalyze;

public enum DailyCategoryShowAnalyze {
    INSTANCE;

    private ArrayMap<Integer, String> packMap = new ArrayMap<>();
    private SparseIntArray isAddMap = new SparseIntArray();

    public void showPack(int packId) {
        if (isAddMap.get(packId) == 1)
            return;
        if (packId > 0) {
            // If addPack was never called for this id, the map lookup gives null and the tag
            // becomes "c_null".
            PbnAnalyze.NewDailyScreen.logShowCategory("c_" + packMap.get(packId));
        } else {
            PbnAnalyze.NewDailyScreen.logShowCategory("daily");
        }
        isAddMap.put(packId, 1);
    }

    public void addPack(int packId, String packName) {
        packMap.put(packId, packName);
    }
}
