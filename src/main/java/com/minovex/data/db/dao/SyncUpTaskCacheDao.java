/*
 * Declares access to the sync_up_task_cache table, which SyncUpTaskCacheDaoImpl carries out.
 * Inserts replace on a key conflict, deletes work by id, by task type or on every row, and all
 * reads are ordered by create_time so the earliest row comes first.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.SyncUpTaskCacheEntity;

import java.util.List;

@Dao
public interface SyncUpTaskCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SyncUpTaskCacheEntity cache);

    /**
     * Each delete returns the number of rows removed, which is 0 when nothing matched.
     */
    @Query("delete from sync_up_task_cache where id=:id")
    int deleteById(String id);

    @Query("delete from sync_up_task_cache where task_type=:type")
    int deleteByTaskType(int type);

    @Query("select * from sync_up_task_cache where task_type=:type order by create_time asc")
    @Transaction
    List<SyncUpTaskCacheEntity> findByTaskType(int type);

    /**
     * where 1=1 matches every row, so this empties the table.
     */
    @Query("delete from sync_up_task_cache where 1=1")
    int deleteAll();

    @Query("select * from sync_up_task_cache order by create_time asc")
    @Transaction
    List<SyncUpTaskCacheEntity> findAllOrdered();

    /**
     * limit 0,1 skips no rows and keeps one, so the list holds at most the row with the smallest
     * create_time, or is empty.
     */
    @Query("select * from sync_up_task_cache order by create_time asc limit 0,1")
    @Transaction
    List<SyncUpTaskCacheEntity> findOldestTask();
}
