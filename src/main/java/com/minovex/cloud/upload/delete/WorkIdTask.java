/*
 * Reads the work id back out of a sync-up task entity: getWorkId() returns the entity's extra
 * data, where DelWorkPrepareTask stores it, and call() delegates to it for executor use.
 */
package com.minovex.cloud.upload.delete;

import com.minovex.data.db.entities.SyncUpTaskCacheEntity;

import java.util.concurrent.Callable;

public class WorkIdTask implements Callable<String> {
    private final SyncUpTaskCacheEntity entity;



    public WorkIdTask (SyncUpTaskCacheEntity entity) {
        this.entity = entity;
    }

    @Override
    public String call() throws Exception {
        return getWorkId();
    }

    public String getWorkId() {
        return entity.getExtraData();
    }
}
