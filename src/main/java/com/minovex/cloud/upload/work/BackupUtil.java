/*
 * Backs up a single work into a cache directory for a single-work upload. processWork() wraps the
 * directory in a WorkCacheStore, and backupWork() records the work's extra info. A work counts as
 * finished when ColorImageLocalStore has work info for its id, and then only the extra info is
 * saved. Otherwise the executed file and the thumbnail are stored alongside it.
 */
package com.minovex.cloud.upload.work;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.cloud.core.WorkCacheStore;

import java.io.File;

class BackupUtil {
    private final static String tag = "BackupUtil";

    static void processWork(File dir, String imgId) {
        Logger.debug(tag, "processWork " + imgId);
        WorkCacheStore store = new WorkCacheStore(dir);
        backupWork(store, imgId);
    }

    private static void backupWork(WorkCacheStore store, String imgId) {
        Logger.debug(tag, "call mywork " + imgId);
        final File thumb = ColorFileCache.executedFile(imgId);
        // File.lastModified() returns 0 for a missing file, so a missing executed file gives a
        // modify time of 0; otherwise milliseconds are truncated to seconds.
        long mod = thumb.lastModified() / 1000;
        boolean hasFinish = ColorImageLocalStore.hasWorkInfo(imgId);

        WorkCacheStore.ExtraInfo extraInfo = new WorkCacheStore.ExtraInfo();
        extraInfo.lastModifyTime = mod;
        // state 2: finished, 1: in progress
        extraInfo.state = hasFinish ? 2 : 1;

        if(hasFinish) {
            store.saveWork(imgId, extraInfo, null, null, null);
        } else {
            File pl = ColorFileCache.thumbnailFile(imgId);
            store.saveWork(imgId, extraInfo, thumb, null, pl);
        }

    }


}
