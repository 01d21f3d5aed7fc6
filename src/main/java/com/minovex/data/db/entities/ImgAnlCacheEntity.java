/*
 * Room entity for img_anl_cache: one row per picture id holding two int state columns.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Per-picture analytics state. show_state: 0 not shown, 1 shown, 2 reported; finish_state holds
 * bit flags 1/2/4 (start, load, finish).
 */
@Entity(tableName = "img_anl_cache")
public class ImgAnlCacheEntity {
    /**
     * The id is the non-null primary key, so each picture has at most one row.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String id;

    @ColumnInfo(name = "show_state")
    private int showState;

    /**
     * Flags combine by sum: start and load give 3, all three give 7; test one with finishState &
     * 4.
     */
    @ColumnInfo(name = "finish_state")
    private int finishState;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    public int getFinishState() {
        return finishState;
    }

    public void setFinishState(int finishState) {
        this.finishState = finishState;
    }
}
