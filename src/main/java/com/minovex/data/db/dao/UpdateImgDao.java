/*
 * Declares update_imgs access: a replace-on-conflict bulk insert that returns row ids, and a
 * lookup of rows by img_id.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.UpdateImgEntity;

import java.util.List;

@Dao
public interface UpdateImgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<UpdateImgEntity> list);

    @Query("select * from update_imgs where img_id=:id")
    List<UpdateImgEntity> findByImgId(String id);

}
