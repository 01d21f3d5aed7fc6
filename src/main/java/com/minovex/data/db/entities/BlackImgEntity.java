/*
 * Room entity for the black_imgs table, keyed by a non-null image id, with a show flag and an
 * integer uTime column; it also implements IEntity.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.net.retrofit.entity.IEntity;

@Entity(tableName = "black_imgs")
public class BlackImgEntity implements IEntity {

    @ColumnInfo(name = "show")
    private boolean show;

    @ColumnInfo(name = "uTime")
    private int uTime;

    /**
     * The field is named id but is stored in the img_id column, so SQL against this table must use
     * img_id.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "img_id")
    private String id;

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setUTime(int uTime) {
        this.uTime = uTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public int getUTime() {
        return uTime;
    }

    public String getId() {
        return id;
    }
}
