/*
 * Room entity for sync_up_task_cache, which holds pending upload tasks. Each row has a string id
 * that generateId can supply, a cacheFileKey, an int task type, a creation time and optional extra
 * data.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

/**
 * 同步上传任务缓存表
 */

@Entity(tableName = "sync_up_task_cache")
public class SyncUpTaskCacheEntity {
    @NonNull
    @ColumnInfo(name = "id")
    @PrimaryKey
    private String id;

    //关联的cacheFile的id
    @ColumnInfo(name = "cache_file_key")
    private String cacheFileKey;

    //任务类型
    @ColumnInfo(name = "task_type")
    private int taskType;
    //任务创建时间
    @ColumnInfo(name = "create_time")
    private long createTime;
    //任务额外数据
    @Nullable
    @ColumnInfo(name = "extra_data")
    private String extraData;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    /**
     * cacheFileKey carries no null annotation, so a task may be stored without a linked cache
     * file.
     */
    public String getCacheFileKey() {
        return cacheFileKey;
    }

    public void setCacheFileKey(String cacheFileKey) {
        this.cacheFileKey = cacheFileKey;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Nullable
    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(@Nullable String extraData) {
        this.extraData = extraData;
    }

    /**
     * These are the values for taskType, 1 through 7. There is no constant for 0, so a new
     * instance whose taskType was never set holds 0, which matches none of them.
     */
    public static final int TASK_TYPE_TOTAL_UPLOAD = 1;
    public static final int TASK_TYPE_WORK = 2;
    public static final int TASK_TYPE_HINT = 3;
    public static final int TASK_TYPE_BONUS = 4;
    public static final int TASK_TYPE_BADGE = 5;
    public static final int TASK_TYPE_DELETE_WORK = 6;
    public static final int TASK_TYPE_MERGE_DATA = 7;

    /**
     * 生成记录id
     */
    public static String generateId() {
        // This strips the dashes from a random UUID: 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000, a 32-character hex string. Collisions are improbable
        // and are not checked against the table.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
