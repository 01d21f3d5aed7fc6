/*
 * Declares Room access to the pl_cache table: reads of every row, of rows ordered or filtered by
 * expire_time, and of rows matching one url, plus a replacing insert and a delete by url. The read
 * methods are marked to run inside a transaction.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.PLCacheEntity;

import java.util.List;

@Dao
public interface PlCacheDao {

    @Query("select * from pl_cache")
    @Transaction
    List<PLCacheEntity> getAll();

    @Query("select * from pl_cache where expire_time<:time order by expire_time asc")
    @Transaction
    List<PLCacheEntity> getExpiredBefore(long time);


    @Query("select * from pl_cache order by expire_time asc")
    @Transaction
    List<PLCacheEntity> getAllOrderByExpireTime();

    @Query("select * from pl_cache where url=:url")
    @Transaction
    List<PLCacheEntity> getByUrl(String url);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PLCacheEntity entity);

    @Query("delete from pl_cache where url=:url")
    void deleteByUrl(String url);
}
