/*
 * Room data-access interface for the home_collect and home_entity tables. Its two inserts replace
 * any row whose key clashes, and its two queries return every row of one table.
 */
package com.minovex.business.home.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;

import java.util.List;

@Dao
public interface HomeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCollection(HomeCollectionEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEntity(HomeEntity entity);

    @Query("select * from home_collect")
    List<HomeCollectionEntity> getAllCollections();

    @Query("select * from home_entity")
    List<HomeEntity> getAllEntities();
}
