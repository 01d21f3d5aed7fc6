/*
 * Room access to the cate_img_relation table, which links category ids to image ids. It inserts,
 * deletes and lists links, and pages the images of one category by joining COLOR_IMGS.
 */
package com.minovex.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

@Dao
public interface CateImgRelationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CateImgRelationEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(List<CateImgRelationEntity> entities);

    @Query("delete from CATE_IMG_RELATION where cateId=:cateId")
    int deleteByCateId(String cateId);

    @Query("DELETE FROM CATE_IMG_RELATION WHERE 1=1")
    int deleteAll();

    @Transaction
    @Query("select * from CATE_IMG_RELATION")
    List<CateImgRelationEntity> getAll();

    /**
     * Results run newest first by day, then by publish. SQLite reads "limit a,b" as offset a and
     * count b, so limit 20 with offset 40 returns rows 41 to 60.
     */
    @Transaction
    @Query("select COLOR_IMGS.id, png, pdf, region, publish, day, type, access, thumbnail, sizeType, quotes from COLOR_IMGS inner join CATE_IMG_RELATION on COLOR_IMGS.id=CATE_IMG_RELATION.imgId and CATE_IMG_RELATION.cateId=:cateId order by day desc, publish desc limit :offset,:limit")
    List<ImgEntity> getImgsByCate(String cateId, int limit, int offset);

    /**
     * Deletes every link whose image is in imgId and whose category is in cateId, which covers
     * each pairing of the two lists.
     */
    @Query("delete from cate_img_relation where imgId in (:imgId) and cateId in (:cateId)")
    int deleteByImgAndCateIds(String[] imgId, String[] cateId);
}
