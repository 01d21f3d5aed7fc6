/*
 * Declares a Room read that fetches mywork_imgs rows whose id is in a given array, returning six
 * selected columns per row.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.MyWorkImgEntity;

import java.util.List;

@Dao
public interface MyWorkImgDao {

    @Query("select id, artifact, quotes, state ,progress,firstModified from mywork_imgs where id in (:ids)")
    @Transaction
    List<MyWorkImgEntity> findByIds(String[] ids);

}
