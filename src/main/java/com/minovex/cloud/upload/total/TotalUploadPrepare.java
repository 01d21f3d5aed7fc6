/*
 * Queues a full upload. prepare() creates a random cache directory and builds a total-upload
 * entity whose cache file key is that directory's key. It fills the directory through
 * AllBackupUtil.backupAll(), then inserts and returns the entity. TotalUploadProcessor later opens
 * the same directory by this key.
 */
package com.minovex.cloud.upload.total;

import com.common.log.Logger;
import com.minovex.cloud.core.DirHelper;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

public class TotalUploadPrepare implements Callable<SyncUpTaskCacheEntity> {
    private final static String tag = "TotalUploadPrepare";


    public TotalUploadPrepare() {
    }

    @Override
    public SyncUpTaskCacheEntity call() throws Exception {
        return prepare();
    }

    public SyncUpTaskCacheEntity prepare() {
        Logger.debug(tag, "start");
        String dirKey = DirHelper.createRandomDir();

        SyncUpTaskCacheEntity action = new SyncUpTaskCacheEntity();
        action.setExtraData(null);
        action.setCacheFileKey(dirKey);
        action.setId(SyncUpTaskCacheEntity.generateId());
        // task type 1: total upload
        action.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_TOTAL_UPLOAD);
        action.setCreateTime(System.currentTimeMillis());

        // The backup is written before the insert, so the task row is stored only after
        // backupAll() has returned.
        AllBackupUtil.backupAll(DirHelper.getDir(dirKey));

        ColorImageRepository.getInstance().init();
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().insert(action);

        return action;
    }



}
