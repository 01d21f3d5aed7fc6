/*
 * Declares Room access to img_classify: an insert that replaces a conflicting row and returns a
 * row id, and a lookup of one entity by img_id.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.ImgClassifyEntity;

@Dao
public interface ImgClassifyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ImgClassifyEntity entity);

    @Query("select * from img_classify where img_id=:imgId")
    @Transaction
    ImgClassifyEntity getByImgId(String imgId);
}
