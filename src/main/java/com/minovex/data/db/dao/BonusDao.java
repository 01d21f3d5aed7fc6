/*
 * Declares the queries Room implements for the bonus_imgs and bonus_linkid tables. They cover bulk
 * replace-on-conflict inserts, whole-table clears and distinct id lists. A paged join against
 * COLOR_IMGS orders images by bonus sort and skips the ids the caller passes.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.BonusLinkEntity;
import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

@Dao
public interface BonusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertImgs(List<BonusImgEntity> list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLinks(List<BonusLinkEntity> list);

    /**
     * The always-true where clause deletes every row; the returned int is the count removed.
     */
    @Query("delete from bonus_imgs where 1=1")
    int clearImgs();

    @Query("delete from bonus_linkid where 1=1")
    int clearLinks();


    /**
     * Rows come back with the highest sort value first.
     */
    @Transaction
    @Query("select * from bonus_imgs order by sort desc")
    List<BonusImgEntity> findAllBonusImgs();

    @Transaction
    @Query("select distinct img_id from bonus_imgs")
    List<String> findImgIds();

    @Transaction
    @Query("select distinct link_id from bonus_linkid")
    List<String> findLinkIds();

    @Transaction
    @Query("select * from bonus_imgs order by sort desc limit 0,1")
    List<BonusImgEntity> findLatestImg();

    @Query("select * from bonus_imgs where img_id=:imgId")
    List<BonusImgEntity> findByImgId(String imgId);

    /**
     * ":ids" expands to one placeholder per array element; offset and limit fill the last two
     * parameters, and "limit offset,limit" skips offset rows and returns at most limit.
     */
    @Transaction
    @Query("select COLOR_IMGS.id, png, pdf, thumbnail,region, publish, day, " +
            "access, type, quotes, gif from COLOR_IMGS inner join bonus_imgs on COLOR_IMGS.id=bonus_imgs.img_id " +
            "where COLOR_IMGS.id not in(:ids)" + "order by bonus_imgs.sort desc limit :offset,:limit")
    List<ImgEntity> findBonusImgs(int offset, int limit, String[] ids);
}
