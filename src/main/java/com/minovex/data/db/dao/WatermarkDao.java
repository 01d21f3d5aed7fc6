/*
 * Declares Room access to img_watermark: adding a watermark row and checking whether an image has
 * one.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.ImgWatermarkEntity;

@Dao
public interface WatermarkDao {
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  long insertWatermark(ImgWatermarkEntity watermarkEntity);

  /**
   * count(*) != 0 yields 1 when at least one row matches imgId, otherwise 0.
   */
  @Query("select count(*) != 0 from img_watermark where imgId=:imgId")
  boolean hasWatermark(String imgId);
}
