/*
 * Room entity for mywork_imgs, with one row per non-null id. It stores an int state, artifact and
 * quotes strings, an int progress and a firstModified long.
 */
package com.minovex.data.db.entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 进入到mywork目录下的图片的状态表
 */
@Entity(tableName = "mywork_imgs")
public class MyWorkImgEntity {

    @PrimaryKey
    @ColumnInfo(name = "id")
    @NonNull
    private String id;

    /**
     * A new instance starts in state 0 until setState is called.
     */
    @ColumnInfo(name = "state")
    private int state = 0;

    /**
     * artifact and quotes carry no null annotation, so either may be stored as null.
     */
    @ColumnInfo(name = "artifact")
    private String artifact;

    @ColumnInfo(name = "quotes")
    private String quotes;// 名言

    /**
     * The default is -1, which differs from any progress of 0 or more, so a row whose progress was
     * never set is distinguishable from one at zero.
     */
    @ColumnInfo(name = "progress")
    private int progress = -1;// 进度

    /**
     * This starts at 0. Nothing in this class updates it when other fields change; callers set it
     * explicitly.
     */
    @ColumnInfo(name = "firstModified")
    private long firstModified = 0;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getArtifact() {
        return artifact;
    }

    public void setArtifact(String artifact) {
        this.artifact = artifact;
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFirstModified() {
        return firstModified;
    }

    public void setFirstModified(long firstModified) {
        this.firstModified = firstModified;
    }
}
