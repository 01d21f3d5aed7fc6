/*
 * Queues a badge sync-up task. It builds an entity of the badge type whose extra data carries the
 * given string, leaves the cache key empty since no files are written, inserts the entity through
 * the repository's DAO and returns it; AppendUploadProcessor.processBadge later parses that extra
 * data as a JSON array.
 */
package com.minovex.cloud.core.task.append.badge;

import com.common.log.Logger;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.concurrent.Callable;

@SuppressWarnings("WeakerAccess")
public class BadgePrepareTask implements Callable<SyncUpTaskCacheEntity> {

    private static final String TAG = "BadgePrepareTask";
    private final String cacheKey;

    @Override
    public SyncUpTaskCacheEntity call() throws Exception {
        return prepare();
    }

    public BadgePrepareTask(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public SyncUpTaskCacheEntity prepare() {
        Logger.debug(TAG, "start");
        SyncUpTaskCacheEntity entity = new SyncUpTaskCacheEntity();
        // The constructor's cacheKey value goes into extra data, while the entity's cache key is
        // set to empty.
        entity.setExtraData(cacheKey);
        entity.setCacheFileKey("");
        entity.setId(SyncUpTaskCacheEntity.generateId());
        entity.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_BADGE);
        entity.setCreateTime(System.currentTimeMillis());

        ColorImageRepository repo = ColorImageRepository.getInstance();
        repo.getDatabase().syncUpTaskCacheDao().insert(entity);
        return entity;
    }
}
