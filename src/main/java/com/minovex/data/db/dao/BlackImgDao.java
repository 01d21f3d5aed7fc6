/*
 * Room access to the black_imgs table: it reads every row, inserts or replaces a batch, and
 * deletes the rows whose img_id is in the given array, returning how many were removed.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.BlackImgEntity;

import java.util.List;

@Dao
public interface BlackImgDao {
    @Query("delete from black_imgs where img_id in(:ids)")
    int deleteByImgIds(String[] ids);

    @Query("select * from black_imgs")
    List<BlackImgEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BlackImgEntity> images);
}
