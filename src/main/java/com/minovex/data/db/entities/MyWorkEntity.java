/*
 * Stores a user's own work on an image as a row of the Room table "mywork_imgs", keyed by id, and
 * passes it between components as a Parcelable. The type, sizeType and state columns hold small
 * integer codes; state defaults to ImgEntity.ACCESS_OPEN, and isGradient reuses
 * ImgEntity.TYPE_GRADIENT. The parcel constructor and writeToParcel must keep the same field
 * order. getArtifactUrl turns the stored artifact into a sized thumbnail URL and caches the
 * ImgUrlCoder result in a field that is neither stored nor parcelled.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.minovex.daily.codec.ImgUrlCoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Entity(tableName = "mywork_imgs")
public class MyWorkEntity implements Parcelable {
    public static final Creator<MyWorkEntity> CREATOR = new Creator<MyWorkEntity>() {
        @Override
        public MyWorkEntity createFromParcel(Parcel in) {
            return readEntity(in);
        }

        @Override
        public MyWorkEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public MyWorkEntity readEntity(Parcel in) {
            return new MyWorkEntity(in);
        }

        public MyWorkEntity[] newEntityArray(int size) {
            return new MyWorkEntity[size];
        }
    };
    /**
     * TYPE_* and COLOR_TYPE_* share the values 0, 1 and 2, the same numbers that
     * ImgEntity.getTypeInt returns for an unknown type, "normal" and "colored".
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_COLOR = 2;
    public static final int COLOR_TYPE_UNKNOWN = 0;
    public static final int COLOR_TYPE_NORMAL = 1;
    public static final int COLOR_TYPE_COLOR = 2;
    @Ignore
    private String artifactUrlResolved;
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;
    @ColumnInfo(name = "type")
    private int type = TYPE_UNKNOWN;
    @ColumnInfo(name = "state")
    private int state = ImgEntity.ACCESS_OPEN;
    @ColumnInfo(name = "artifact")
    private String artifact;
    /**
     * An integer code here, unlike the string sizeType in ImgEntity, which getSizeTypeInt turns
     * into 0, 1 or 2.
     */
    @ColumnInfo(name = "sizeType")
    private int sizeType;
    @ColumnInfo(name = "lastModified")
    private long lastModified;
    @ColumnInfo(name = "firstModified")
    private long firstModified;
    /**
     * Nullable array column; writeIntArray and createIntArray carry a null array through a parcel
     * as null.
     */
    @Nullable
    @ColumnInfo(name = "lotLv")
    private int[] lotLv;
    /**
     * -1 for new entities; the parcel constructor replaces it with the written value.
     */
    @ColumnInfo(name = "progress")
    private int progress = -1;
    @ColumnInfo(name = "quotes")
    private String quotes;
    @ColumnInfo(name = "line")
    private String line;
    @Nullable
    @ColumnInfo(name = "bgm")
    private String bgm;

    @Nullable
    @ColumnInfo(name = "packId")
    private String packId;

    @Nullable
    @ColumnInfo(name = "albumId")
    private String albumId;

    public MyWorkEntity() {
    }

    /**
     * Same order as writeToParcel, with line before quotes on both sides; artifactUrlResolved is
     * not part of the parcel.
     */
    protected MyWorkEntity(Parcel in) {
        id = in.readString();
        type = in.readInt();
        state = in.readInt();
        artifact = in.readString();
        line = in.readString();
        quotes = in.readString();
        lastModified = in.readLong();
        firstModified = in.readLong();
        sizeType = in.readInt();
        lotLv = in.createIntArray();
        progress = in.readInt();
        bgm = in.readString();
        packId = in.readString();
        albumId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeString(this.artifact);
        dest.writeString(this.line);
        dest.writeString(this.quotes);
        dest.writeLong(this.lastModified);
        dest.writeLong(this.firstModified);
        dest.writeInt(this.sizeType);
        dest.writeIntArray(this.lotLv);
        dest.writeInt(this.progress);
        dest.writeString(this.bgm);
        dest.writeString(this.packId);
        dest.writeString(this.albumId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Links containing "amazonaws" skip conversion and come back unchanged whatever the width and
     * height. Otherwise the template is built once and "{size}/{size}" is replaced, so 200 by 300
     * gives ".../200/300/...". If buildThumbUrl returns null, the raw artifact is returned and the
     * build is tried again on the next call; a null artifact returns null.
     */
    public String getArtifactUrl(int width, int height) {
        // amazonaws links are not converted to thumbnail urls
        if (artifactUrlResolved == null && artifact != null && !artifact.contains("amazonaws")) {
            this.artifactUrlResolved = ImgUrlCoder.buildThumbUrl(artifact);
        }
        return artifactUrlResolved != null ? artifactUrlResolved.replace("{size}/{size}", width + "/" + height) : artifact;
    }

    public void setArtifact(String artifact) {
        this.artifact = artifact;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getFirstModified() {
        return firstModified;
    }

    public void setFirstModified(long firstModified) {
        this.firstModified = firstModified;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    @Nullable
    public int[] getLotLv() {
        return lotLv;
    }

    public void setLotLv(@Nullable int[] lotLv) {
        this.lotLv = lotLv;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    /**
     * Checks line against ImgEntity.TYPE_GRADIENT; null gives false.
     */
    public boolean isGradient() {
        if (ImgEntity.TYPE_GRADIENT.equals(line)) {
            return true;
        }
        return false;
    }

    @Nullable
    public String getBgm() {
        return bgm;
    }

    public void setBgm(@Nullable String bgm) {
        this.bgm = bgm;
    }

    @Nullable
    public String getPackId() {
        return packId;
    }

    public void setPackId(@Nullable String packId) {
        this.packId = packId;
    }

    @Nullable
    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(@Nullable String albumId) {
        this.albumId = albumId;
    }

    /**
     * Source-retention annotation that is dropped at compile time; its constants repeat
     * COLOR_TYPE_UNKNOWN, COLOR_TYPE_NORMAL and COLOR_TYPE_COLOR.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorType {
        int Unknown = 0;
        int Normal = 1;
        int Color = 2;
    }
}
