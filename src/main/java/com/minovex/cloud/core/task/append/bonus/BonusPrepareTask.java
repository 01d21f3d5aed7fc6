/*
 * Queues a bonus sync-up task. prepare creates a new random cache directory and writes the records
 * and tag into it through BonusBackupUtil. It then inserts an entity of the bonus type whose cache
 * key names that directory. Files are written before the row is inserted, so if writing throws, no
 * row is added.
 */
package com.minovex.cloud.core.task.append.bonus;

import com.minovex.cloud.core.DirHelper;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.bean.work.ClaimRecord;

import java.util.concurrent.Callable;

@SuppressWarnings("WeakerAccess")
public class BonusPrepareTask implements Callable<SyncUpTaskCacheEntity> {
    private final String bonusTag;
    private final ClaimRecord[] bonuses;

    @Override
    public SyncUpTaskCacheEntity call() throws Exception {
        return prepare();
    }

    public BonusPrepareTask(String bonusTag, ClaimRecord[] bonuses) {
        this.bonusTag = bonusTag;
        this.bonuses = bonuses;
    }

    public SyncUpTaskCacheEntity prepare() {
        String random = DirHelper.createRandomDir();

        SyncUpTaskCacheEntity entity = new SyncUpTaskCacheEntity();
        // Extra data stays null because processing reads everything from the directory named by
        // the cache key.
        entity.setExtraData(null);
        entity.setCacheFileKey(random);
        entity.setId(SyncUpTaskCacheEntity.generateId());
        entity.setTaskType(SyncUpTaskCacheEntity.TASK_TYPE_BONUS);
        entity.setCreateTime(System.currentTimeMillis());

        BonusBackupUtil.processBonus(DirHelper.getDir(random), bonuses, bonusTag);

        ColorImageRepository repo = ColorImageRepository.getInstance();
        repo.getDatabase().syncUpTaskCacheDao().insert(entity);
        return entity;
    }
}
