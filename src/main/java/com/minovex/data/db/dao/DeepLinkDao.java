/*
 * Declares Room access to the deeplink_analyze table: an insert that silently skips conflicting
 * rows and a lookup of every record sharing one imgId.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minovex.data.db.entities.DeeplinkAnalyzeEntity;

import java.util.List;

@Dao
public interface DeepLinkDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(DeeplinkAnalyzeEntity link);

    @Query("select * from deeplink_analyze where imgId=:imgId")
    List<DeeplinkAnalyzeEntity> getByImgId(String imgId);
}
