/*
 * Room entity for img_classify. For each image id it stores a classify code, an update_time long
 * and an optional source_id. img_id is the primary key, so each image has one classification row
 * at a time, and writing it again replaces or conflicts according to the DAO.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "img_classify")
public class ImgClassifyEntity {

    /**
     * These are the codes for the classify column, 0 through 10, declared out of order.
     * setClassify accepts any int.
     */
    public static final int CLASSIFY_TYPE_0 = 0;
    public static final int CLASSIFY_TYPE_1 = 1;
    public static final int CLASSIFY_TYPE_2 = 2;
    public static final int CLASSIFY_TYPE_3 = 3;
    public static final int CLASSIFY_TYPE_4 = 4;
    public static final int CLASSIFY_TYPE_5 = 5;
    public static final int CLASSIFY_TYPE_6 = 6;

    public static final int CLASSIFY_TYPE_9 = 9;
    public static final int CLASSIFY_TYPE_10 = 10;
    public static final int CLASSIFY_TYPE_7 = 7;
    public static final int CLASSIFY_TYPE_8 = 8;

    @PrimaryKey
    @ColumnInfo(name = "img_id")
    @NonNull
    private String imgId;

    /**
     * A new instance starts at 0, matching CLASSIFY_TYPE_0, until setClassify is called.
     */
    @ColumnInfo(name = "classify")
    private int classify = 0;

    /**
     * The default is 0, so a row saved without setUpdateTime reads back 0.
     */
    @ColumnInfo(name = "update_time")
    private long updateTime = 0;

    /**
     * This column is nullable, so a row can be stored without any source id.
     */
    @Nullable
    @ColumnInfo(name = "source_id")
    private String sourceId;

    @NonNull
    public String getImgId() {
        return imgId;
    }

    public void setImgId(@NonNull String imgId) {
        this.imgId = imgId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setSourceId(@Nullable String sourceId) {
        this.sourceId = sourceId;
    }

    @Nullable
    public String getSourceId() {
        return sourceId;
    }
}
