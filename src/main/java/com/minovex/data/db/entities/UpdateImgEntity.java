/*
 * Room entity for update_imgs that also implements IEntity. It is keyed by img_id, which is held
 * in the id field, and has an int uTime column.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.net.retrofit.entity.IEntity;

@Entity(tableName = "update_imgs")
public class UpdateImgEntity implements IEntity {
    @PrimaryKey
    @ColumnInfo(name = "img_id")
    @NonNull
    private String id;

    /**
     * uTime is public and also has getuTime and setuTime, so it can be changed directly or through
     * the setter.
     */
    @ColumnInfo(name = "uTime")
    public int uTime;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getuTime() {
        return uTime;
    }

    public void setuTime(int uTime) {
        this.uTime = uTime;
    }
}
