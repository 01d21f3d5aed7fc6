package com.minovex.data.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "img_watermark")
public class ImgWatermarkEntity {
    @PrimaryKey(autoGenerate = true)
    public int watermarkId;
    @ColumnInfo(name = "imgId")
    public String imgId;
}
