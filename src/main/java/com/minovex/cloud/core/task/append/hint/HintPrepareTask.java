/*
 * Queues a hint sync-up task holding one integer. prepare stores the value as decimal text in
 * extra data with an empty cache key, inserts the entity through the repository DAO and returns
 * it. AppendUploadProcessor.processHint parses the text back, so 25 is stored as "25" and read as
 * 25, and -3 round-trips as "-3".
 */
package com.minovex.cloud.core.task.append.hint;

import com.common.log.Logger;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

@SuppressWarnings({"WeakerAccess", "unused"})
public class HintPrepareTask implements Callable<SyncUpTaskCacheEntity> {
    private static final String TAG = "HintPrepareTask";
    private final int hintValue;

    @Override
    public SyncUpTaskCacheEntity call() throws Exception {
        return prepare();
    }

    public HintPrepareTask(int value) {
        this.hintValue = value;
    }

    public SyncUpTaskCacheEntity prepare() {
        Logger.debug(TAG, "start");
        SyncUpTaskCacheEntity entity = new SyncUpTaskCacheEntity();
        entity.setCacheFileKey("");
        entity.setId(SyncUpTaskCacheEntity.generateId());
        entity.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_HINT);
        entity.setCreateTime(System.currentTimeMillis());
        entity.setExtraData(String.valueOf(hintValue));

        ColorImageRepository repo = ColorImageRepository.getInstance();
        repo.getDatabase().syncUpTaskCacheDao().insert(entity);
        return entity;
    }

}
