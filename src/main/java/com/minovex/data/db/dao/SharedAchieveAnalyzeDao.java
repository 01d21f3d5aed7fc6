/*
 * Room access to shared_achieve_analyze: hasAchievement is true when at least one row has the
 * given ach_id, and insert adds a row or replaces any row it clashes with.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.SharedAchieveAnalyzeEntity;

@Dao
public interface SharedAchieveAnalyzeDao {
    @Query("select count(*) != 0 from shared_achieve_analyze where ach_id=:achievementId")
    boolean hasAchievement(String achievementId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SharedAchieveAnalyzeEntity sharedAchieveAnalyzeEntity);
}
