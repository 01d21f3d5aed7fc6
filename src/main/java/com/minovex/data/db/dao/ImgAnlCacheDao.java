/*
 * Declares access to the img_anl_cache table. ImgAnlCacheDaoImpl supplies the abstract methods,
 * and the one concrete method batches updateShowState calls.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import java.util.List;

@Dao
public abstract class ImgAnlCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ImgAnlCacheEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<ImgAnlCacheEntity> entities);

    // Updates the show state of every given entry within a single transaction.
    public void insertInTransaction(List<ImgAnlCacheEntity> list) {
        // The transaction comes from the database held by the ColorImageRepository singleton, not
        // from this DAO. Only the id and showState of each entry are used; because this is an
        // UPDATE, an id with no stored row changes nothing and inserts nothing.
        ColorImageRepository.getInstance().getDatabase().runInTransaction(() -> insertEachItem(list));
    }

    private void insertEachItem(List<ImgAnlCacheEntity> list) {
        for (ImgAnlCacheEntity cache : list) {
            updateShowState(cache.getId(), cache.getShowState());
        }
    }

    @Query("select * from img_anl_cache where id in (:ids)")
    @Transaction
    public abstract ImgAnlCacheEntity[] getByIds(String[] ids);

    @Query("select * from img_anl_cache where id=:imgId")
    @Transaction
    public abstract List<ImgAnlCacheEntity> getById(String imgId);

    @Query("update img_anl_cache set show_state=:showRate where id=:id")
    protected abstract void updateShowState(String id, int showRate);

}
