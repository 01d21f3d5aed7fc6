/*
 * Declares access to theme_discount: a replacing insert that returns the row id, a lookup by id
 * that returns a list, and a delete by id that returns the removed count.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.business.library.theme.entity.ThemeDiscountEntity;

import java.util.List;

@Dao
public interface ThemeDiscountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ThemeDiscountEntity themeDiscountEntity);

    /**
     * Returns a list, which is empty when no row has this id.
     */
    @Query("select * from theme_discount where id=:id")
    List<ThemeDiscountEntity> findById(String id);

    @Query("delete from theme_discount where id=:id")
    int deleteById(String id);
}
