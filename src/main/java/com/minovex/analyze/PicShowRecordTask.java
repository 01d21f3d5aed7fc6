/*
 * Logs whether a picture was served from cache, running the check on a low-priority thread pool.
 * Pictures that have any bonus row in the database are skipped. scheduleCheck returns at once, and
 * the database lookup happens off the caller's thread.
 */
package com.minovex.analyze;

import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.ThreadPools;

public class PicShowRecordTask {
    public static void scheduleCheck(final String picId, final boolean hit) {
        ThreadPools.executeLowPriority(() -> checkAndMark(picId, hit));
    }

    private static void checkAndMark(String picId, boolean hit) {
        if (!ColorImageRepository.getInstance().getDatabase().bonusDao().findByImgId(picId).isEmpty()) {
            return;
        }

        if (hit) {
            PbnAnalyze.ColoringScreen.logHitCache(picId);
        } else {
            PbnAnalyze.ColoringScreen.logMissCache(picId);
        }
    }
}
