/*
 * Declares Room access to the COLOR_IMGS table: bulk upsert, read all, delete all or by id,
 * update, and two lookups by id that select only some columns.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

@Dao
public interface ImgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<ImgEntity> imgs);

    @Transaction
    @Query("select * from COLOR_IMGS")
    List<ImgEntity> getAll();

    @Query("DELETE FROM COLOR_IMGS WHERE 1=1")
    int deleteAll();

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ImgEntity entity);

    @Query("delete from COLOR_IMGS where id=:id")
    int deleteById(String id);

    @Transaction
    @Query("select id, png, pdf, region, publish, day, type, access, thumbnail, sizeType, quotes from COLOR_IMGS where id=:id")
    ImgEntity getById(String id);

    @Transaction
    @Query("select id,publish, day,access,sizeType,bg_description,bg_title from COLOR_IMGS where id=:id")
    ImgEntity getBasicInfoById(String id);
}
