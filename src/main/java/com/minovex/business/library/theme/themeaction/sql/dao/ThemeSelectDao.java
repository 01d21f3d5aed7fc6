/*
 * Declares the Room operations on THEMESELECTMODEL rows: insert-or-replace, delete and update by
 * primary key, read all rows, and look up by themeid.
 */
package com.minovex.business.library.theme.themeaction.sql.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;

import java.util.List;

@Dao
public interface ThemeSelectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ThemeSelectModel model);

    @Delete
    void delete(ThemeSelectModel model);

    @Update
    void update(ThemeSelectModel model);

    @Query("SELECT * FROM THEMESELECTMODEL")
    List<ThemeSelectModel> getAll();

    /**
     * Returns the first matching row, or null when no row matches.
     */
    @Query("SELECT * FROM THEMESELECTMODEL WHERE themeid=:id")
    ThemeSelectModel findByThemeId(String id);

}
