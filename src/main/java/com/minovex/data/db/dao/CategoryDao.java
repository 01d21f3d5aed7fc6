/*
 * Declares COLOR_CATEGORY access: a replace-on-conflict bulk insert returning row ids, a full
 * clear, and reads of rows flagged isDaily = 1 or of all rows in descending pos order.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.CategoryEntity;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Returns one row id per inserted entity, in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<CategoryEntity> list);

    @Query("DELETE FROM COLOR_CATEGORY WHERE 1=1")
    int clearCategories();

    @Transaction
    @Query("select * from COLOR_CATEGORY WHERE isDaily == 1")
    List<CategoryEntity> findDailyCategories();

    @Transaction
    @Query("select * from COLOR_CATEGORY order by pos desc")
    List<CategoryEntity> findAllByPosDesc();

}
