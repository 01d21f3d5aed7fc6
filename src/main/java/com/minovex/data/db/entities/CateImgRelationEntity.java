package com.minovex.data.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "cate_img_relation")
public class CateImgRelationEntity {

    /**
     * Room assigns this id on insert while it holds 0, the int default, so new rows can leave it
     * unset.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    // 标签
    @ColumnInfo(name = "cateId")
    private String cateId;

    // 图片id
    @ColumnInfo(name = "imgId")
    private String imgId;

}
