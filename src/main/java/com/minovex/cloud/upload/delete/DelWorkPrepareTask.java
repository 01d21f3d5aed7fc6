/*
 * Records a pending delete-work sync-up task. prepare() builds a SyncUpTaskCacheEntity with the
 * work id in its extra data, an empty cache file key, a generated id, the delete-work type and the
 * current time. It inserts the entity through the repository's sync-up task DAO and returns it.
 * call() only delegates to prepare(), so the task can be handed to an executor.
 */
package com.minovex.cloud.upload.delete;

import com.common.log.Logger;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

public class DelWorkPrepareTask implements Callable<SyncUpTaskCacheEntity> {
    private final static String tag = "DelWorkPrepareTask";
    private final String workId;



    public DelWorkPrepareTask(String workId) {
        this.workId = workId;
    }

    @Override
    public SyncUpTaskCacheEntity call() {
        return prepare();
    }

    public SyncUpTaskCacheEntity prepare() {
        Logger.debug(tag, "start");
        SyncUpTaskCacheEntity action = new SyncUpTaskCacheEntity();
        // The work id travels in the extra data field, which is where WorkIdTask reads it back.
        action.setExtraData(workId);
        action.setCacheFileKey("");
        action.setId(SyncUpTaskCacheEntity.generateId());
        // task type 6: delete work
        action.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_DELETE_WORK);
        action.setCreateTime(System.currentTimeMillis());
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().insert(action);

        return action;
    }

}
