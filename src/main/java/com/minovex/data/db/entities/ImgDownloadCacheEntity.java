/*
 * Room entity for img_download_cache, keyed by img_id. It holds three nullable string columns for
 * an image's base picture, region picture and colored picture, as the field comments name them.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "img_download_cache")
public class ImgDownloadCacheEntity {

    /**
     * There is one row per image id. Each of the three picture columns may be null on its own, so
     * a row can record some pictures and not others; callers must check each getter for null
     * before using its value.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "img_id")
    private String imgId;

    /**
     * 底图
     */
    @Nullable
    @ColumnInfo(name = "origin")
    private String origin;

    /**
     * 分区图
     */
    @Nullable
    @ColumnInfo(name = "region")
    private String region;

    /**
     * 上色图
     */
    @Nullable
    @ColumnInfo(name = "colored")
    private String colored;

    @NonNull
    public String getImgId() {
        return imgId;
    }

    public void setImgId(@NonNull String imgId) {
        this.imgId = imgId;
    }

    @Nullable
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(@Nullable String origin) {
        this.origin = origin;
    }

    @Nullable
    public String getRegion() {
        return region;
    }

    public void setRegion(@Nullable String region) {
        this.region = region;
    }

    @Nullable
    public String getColored() {
        return colored;
    }

    public void setColored(@Nullable String colored) {
        this.colored = colored;
    }
}
