/*
 * Declares replace-on-conflict inserts into theme_entity and a single-row lookup by firstImgId,
 * both carried out by ThemeDaoImpl.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.ThemeEntity;

@Dao
public interface ThemeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ThemeEntity themeEntity);

    @Query("select * from theme_entity where firstImgId=:firstImgId")
    ThemeEntity findByFirstImgId(String firstImgId);
}
