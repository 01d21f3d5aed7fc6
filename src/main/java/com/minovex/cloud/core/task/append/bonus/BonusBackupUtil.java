/*
 * Writes a bonus task's payload into a cache directory: a fresh WorkMeta holding the claim records
 * and a one-element bonus id list with the given tag, saved through writeWorkMeta. No work entries
 * are written, so processing that directory yields an empty work array plus this meta.
 */
package com.minovex.cloud.core.task.append.bonus;

import com.common.log.Logger;
import com.minovex.cloud.core.WorkCacheStore;
import com.minovex.restful.bean.work.ClaimRecord;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class BonusBackupUtil {
    private static final String TAG = "BackupUtil";

    static void processBonus(File dir, ClaimRecord[] bonuses, String bonusTag) {
        Logger.debug(TAG, "processBonus");
        WorkCacheStore store = new WorkCacheStore(dir);
        WorkCacheStore.WorkMeta meta = new WorkCacheStore.WorkMeta();
        fillBonusData(meta, bonuses, bonusTag);
        store.writeWorkMeta(meta);
    }

    private static void fillBonusData(WorkCacheStore.WorkMeta meta, ClaimRecord[] bonuses, String bonusTag) {
        // A null tag still produces a one-element array, whose single element is null.
        String[] bonusTagArr = new String[1];
        bonusTagArr[0] = bonusTag;
        meta.bonusIdList = bonusTagArr;
        meta.bonus = bonuses;
    }

}
