/*
 * Declares the Room queries over the mywork_imgs table, for loading, counting, inserting and
 * deleting MyWorkEntity rows. Room supplies the implementation from these annotations, and the
 * methods marked @Transaction run inside a database transaction.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.MyWorkEntity;

import java.util.List;

@Dao
public interface MyWorkDao {

    @Query("select * from mywork_imgs")
    @Transaction
    List<MyWorkEntity> getAll();

    @Query("select * from mywork_imgs order by lastModified desc")
    @Transaction
    List<MyWorkEntity> getAllNewestFirst();

    /**
     * Room expands the ids array into one bound value per element. Results come newest first by
     * lastModified.
     */
    @Query("select * from mywork_imgs  where id not in (:ids) order by lastModified desc")
    @Transaction
    List<MyWorkEntity> getAllExcludingIds(String[] ids);

    @Query("select * from mywork_imgs where id in (:ids)")
    @Transaction
    List<MyWorkEntity> getByIds(String[] ids);

    @Query("select * from mywork_imgs where id=:id")
    @Transaction
    List<MyWorkEntity> getById(String id);

    /**
     * count(0) counts every matching row. The filter keeps only rows whose state column equals 2.
     */
    @Query("select count(0) from mywork_imgs where state = 2")
    @Transaction
    int countFinished();

    @Query("select count(0) from mywork_imgs where state = 2 and packId=:packId")
    @Transaction
    int countFinishedByPack(String packId);

    @Query("select count(0) from mywork_imgs where state = 2 and albumId=:albumId")
    @Transaction
    int countFinishedByAlbum(String albumId);

    @Query("select count(0) from mywork_imgs")
    @Transaction
    int countAll();

    /**
     * The range is half-open: a row at exactly tomorrowTimeMillis is not counted, so back-to-back
     * ranges never count a row twice.
     */
    @Query("select count(0) from mywork_imgs where state = 2 and lastModified >= :todayTimeMillis and lastModified < :tomorrowTimeMillis")
    int countFinishedBetween(long todayTimeMillis, long tomorrowTimeMillis);

    @Query("select count(0) from mywork_imgs where lastModified >= :todayTimeMillis and lastModified < :tomorrowTimeMillis")
    int countModifiedBetween(long todayTimeMillis, long tomorrowTimeMillis);

    /**
     * REPLACE deletes any row that clashes on a uniqueness constraint and then writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyWorkEntity> items);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MyWorkEntity item);

    @Query("delete from mywork_imgs where id=:id")
    int deleteById(String id);

    @Query("delete from mywork_imgs where 1=1")
    int deleteAll();

    /**
     * Selects the constant 1 for a matching row; limit 1 stops the search after the first match.
     */
    @Query("select 1 from mywork_imgs where id=:id limit 1")
    int existsById(String id);

}
