package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "deeplink_analyze")
public class DeeplinkAnalyzeEntity {
    // linkid记录本地自增id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long recordId;

    /**
     * These are the values for the type column. setType does not restrict its argument to them, so
     * any int can be stored, and a new instance holds 0, which is TYPE_0.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    @ColumnInfo(name = "type")
    private int type;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgId(@Nullable String imgId) {
        this.imgId = imgId;
    }

    @Nullable
    public String getImgId() {
        return imgId;
    }

    @NonNull
    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(@NonNull String linkId) {
        this.linkId = linkId;
    }

    /**
     * imgId is nullable in the schema, so a row can record a link that has no image attached.
     */
    @ColumnInfo(name = "imgId")
    @Nullable
    private String imgId;

    // deeplinkId
    @ColumnInfo(name = "linkId")
    @NonNull
    private String linkId;
}
