/*
 * Queues a merge-data sync-up task. prepare creates a random cache directory and lets
 * MergeBackupUtil copy the merge result's meta and each work's files into it. It then inserts an
 * entity of the merge type whose cache key names that directory, and returns it.
 * AppendUploadProcessor later reads that directory and uploads thumbnails that have no stored URL.
 */
package com.minovex.cloud.core.task.append.merge;

import com.common.log.Logger;
import com.minovex.cloud.core.DirHelper;
import com.minovex.cloud.sync.CloudSyncResult;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

@SuppressWarnings("WeakerAccess")
public class MergeDataPrepareTask implements Callable<SyncUpTaskCacheEntity> {
    private static final String TAG = "MergeDataPrepareTask";
    private final CloudSyncResult mergeData;

    @Override
    public SyncUpTaskCacheEntity call() throws Exception {
        return prepare();
    }

    public MergeDataPrepareTask(CloudSyncResult mergeData) {
        this.mergeData = mergeData;
    }

    public SyncUpTaskCacheEntity prepare() {
        Logger.debug(TAG, "start");
        String random = DirHelper.createRandomDir();

        SyncUpTaskCacheEntity entity = new SyncUpTaskCacheEntity();
        // Extra data stays null because all the data lives in the directory named by the cache
        // key.
        entity.setExtraData(null);
        entity.setCacheFileKey(random);
        entity.setId(SyncUpTaskCacheEntity.generateId());
        entity.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_MERGE_DATA);
        entity.setCreateTime(System.currentTimeMillis());

        MergeBackupUtil.processMergeData(DirHelper.getDir(random), mergeData);

        ColorImageRepository repo = ColorImageRepository.getInstance();
        repo.getDatabase().syncUpTaskCacheDao().insert(entity);
        return entity;
    }

}
