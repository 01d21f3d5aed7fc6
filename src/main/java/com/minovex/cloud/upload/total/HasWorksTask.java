/*
 * Reports whether a total-upload task is queued. hasWorks() initialises the repository and queries
 * the sync-up task DAO for rows of the type TotalUploadPrepare inserts. It returns true when at
 * least one exists, and call() delegates to it.
 */
package com.minovex.cloud.upload.total;

import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.List;
import java.util.concurrent.Callable;

public class HasWorksTask implements Callable<Boolean> {


    public HasWorksTask() {
    }

    @Override
    public Boolean call() throws Exception {
        return hasWorks();
    }

    // whether any cached task of type 1 exists
    public Boolean hasWorks() {
        ColorImageRepository.getInstance().init();
        List<?> idList = ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao()
                .findByTaskType(SyncUpTaskCacheEntity.TASK_TYPE_TOTAL_UPLOAD);

        if(idList.size() == 0) {
            // empty
            return false;
        }
        return true;
    }

}
