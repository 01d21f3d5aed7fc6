/*
 * Declares the Room operations on the user_progress_cache table: insert a list of rows, delete the
 * rows matching an id or every row, and read the rows matching an id.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.UserProgressCacheEntity;

import java.util.List;

@Dao
public interface UserProgressCacheDao
{
    @Insert
    void insertAll(List<UserProgressCacheEntity> l);

    @Query("delete from user_progress_cache where id=:id")
    int deleteById(String id);

    /**
     * The 1=1 condition matches every row, so this empties the table and returns how many rows
     * were removed.
     */
    @Query("delete from user_progress_cache where 1=1")
    int deleteAll();

    @Query("select * from user_progress_cache where id=:id")
    @Transaction
    List<UserProgressCacheEntity> selectById(String id);

}
