/*
 * Room entity for the bonus_imgs table. Each row is one image id, keyed by img_id, with a long
 * sort value stored beside it.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "bonus_imgs")
public class BonusImgEntity{

    /**
     * img_id is the primary key, so each image id appears at most once in bonus_imgs.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "img_id")
    private String imgId;

    /**
     * 排序
     */
    @ColumnInfo(name = "sort")
    private long sort;

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public long getSort() {
        return sort;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
