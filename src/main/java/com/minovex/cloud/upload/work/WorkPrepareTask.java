/*
 * Queues the upload of one work. prepare() creates a random cache directory, fills it through
 * BackupUtil.processWork() for the given id, then inserts and returns a single-work entity whose
 * cache file key names that directory. The entity's extra data is left null, so the id reaches the
 * task only through the backup written into the directory.
 */
package com.minovex.cloud.upload.work;

import com.common.log.Logger;
import com.minovex.cloud.core.DirHelper;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

public class WorkPrepareTask implements Callable<SyncUpTaskCacheEntity> {
    private final static String tag = "WorkPrepareTask";
    private final String workId;



    public WorkPrepareTask(String workId) {
        this.workId = workId;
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
        // task type 2: single work
        action.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_WORK);
        action.setCreateTime(System.currentTimeMillis());
        // The backup is written before the row is inserted, so the task row appears only after its
        // directory has been filled.
        BackupUtil.processWork(DirHelper.getDir(dirKey), workId);
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().insert(action);
        return action;
    }


}
