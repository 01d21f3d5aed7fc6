package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A theme and the id of its first picture, so a picture can be traced back to its theme.
 */
@Entity(tableName = "theme_entity")
public class ThemeEntity {
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String id;

    @ColumnInfo(name = "firstImgId")
    private String firstImgId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getFirstImgId() {
        return firstImgId;
    }

    public void setFirstImgId(String firstImgId) {
        this.firstImgId = firstImgId;
    }
}
