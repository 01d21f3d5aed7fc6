/*
 * Declares access to unlock_record, which UnlockRecordDaoImpl carries out. It offers a replacing
 * single insert, an ignoring batch insert, lookups of one or many img_ids and a delete by img_id.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.UnlockRecordEntity;

import java.util.List;

@Dao
public interface UnlockRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UnlockRecordEntity unlockRecord);

    @Query("select * from unlock_record where img_id=:imgId")
    @Transaction
    UnlockRecordEntity findByImgId(String imgId);

    @Query("delete from unlock_record where img_id=:imgId")
    void deleteByImgId(String imgId);

    @Query("select * from unlock_record where img_id in (:imgIds)")
    @Transaction
    List<UnlockRecordEntity> findByImgIds(String[] imgIds);

    /**
     * IGNORE keeps an existing row on conflict, so the batch only adds records whose key is new.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertOrIgnoreAll(List<UnlockRecordEntity> unlockRecordList);
}
