/*
 * Copies a CloudSyncResult into a cache directory for a later upload. It writes one WorkMeta
 * holding the achievements as text, the coins as hint, the timestamp as install time, the tags and
 * the unlock records. It then saves one entry per work, with its last-modified time converted to
 * seconds and its state.
 */
package com.minovex.cloud.core.task.append.merge;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.cloud.core.WorkCacheStore;
import com.minovex.cloud.sync.CloudSyncResult;
import com.minovex.cloud.util.TimeUtils;
import com.minovex.data.db.entities.MyWorkEntity;

import java.io.File;

class MergeBackupUtil {

    private static final String TAG = "BackupUtil";

    static void processMergeData(File dir, CloudSyncResult result) {
        Logger.debug(TAG, "call processMergeData");
        WorkCacheStore store = new WorkCacheStore(dir);

        WorkCacheStore.WorkMeta meta = new WorkCacheStore.WorkMeta();
        // Stored as text, which processDataFromCache parses back into a JSONArray for the extras.
        meta.badge = result.getAchievements().toString();
        meta.hint = result.getCoins();
        meta.installTime = result.getTimestamp();
        meta.bonusIdList = result.getTags();
        meta.bonus = result.getUnlockRecords();
        store.writeWorkMeta(meta);

        MyWorkEntity[] works = result.getWorks();
        for (MyWorkEntity work : works) {
            String id = work.getId();
            File file = ColorFileCache.executedFile(id);
            long lastModify = TimeUtils.toSeconds(work.getLastModified());
            // A non-positive time is only logged, and the work is still saved with it.
            if (lastModify <= 0) {
                Logger.warn("Merge", "bad lastModify id=" + id);
            }
            WorkCacheStore.ExtraInfo extraInfo = new WorkCacheStore.ExtraInfo();
            extraInfo.lastModifyTime = lastModify;
            extraInfo.state = work.getState();
            // For state 2 only the extra info is saved. Every other work also gets the executed
            // file, the artifact URL and the thumbnail from ColorFileCache, which
            // AppendUploadProcessor later reads and uploads when no URL is stored.
            if (work.getState() == 2) {
                store.saveWork(id, extraInfo, null, null, null);
            } else {
                store.saveWork(id, extraInfo, file, work.getArtifact(), ColorFileCache.thumbnailFile(id));
            }
        }
    }
}
