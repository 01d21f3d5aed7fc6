/*
 * Room entity for user_progress_cache that stores one non-null progress string per non-null id.
 * Because the id is the primary key, each id holds a single progress value.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_progress_cache")
public class UserProgressCacheEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;

    /**
     * Progress is a String column here, not an int, so its format is set entirely by the code that
     * writes it.
     */
    @NonNull
    @ColumnInfo(name = "progress")
    private String progress;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getProgress() {
        return progress;
    }

    public void setProgress(@NonNull String progress) {
        this.progress = progress;
    }
}
