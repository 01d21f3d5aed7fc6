/*
 * Room entity for unlock_record that is also Parcelable, so the same object can be stored in the
 * table and passed between Android components. Each row records one img_id and its unlock
 * timestamp. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * the string first and then the long.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 图片解锁记录
 */
@Entity(tableName = "unlock_record")
public class UnlockRecordEntity implements Parcelable {
    // 用户unlock图片id
    @PrimaryKey
    @ColumnInfo(name = "img_id")
    @NonNull
    private String imgId;
    // 解锁时间戳
    @ColumnInfo(name = "update_time")
    private long updateTime;

    /**
     * This public no-argument constructor is for code that builds a record and fills it through
     * the setters.
     */
    public UnlockRecordEntity() {
    }

    protected UnlockRecordEntity(Parcel in) {
        imgId = in.readString();
        updateTime = in.readLong();
    }

    /**
     * The Parcelable factory that rebuilds single instances, and sizes arrays, from a Parcel
     * through the protected constructor.
     */
    public static final Creator<UnlockRecordEntity> CREATOR = new Creator<UnlockRecordEntity>() {
        @Override
        public UnlockRecordEntity createFromParcel(Parcel in) {
            return new UnlockRecordEntity(in);
        }

        @Override
        public UnlockRecordEntity[] newArray(int size) {
            return new UnlockRecordEntity[size];
        }
    };

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @NonNull
    public String getImgId() {
        return imgId;
    }

    /**
     * The value passed as linkId is stored as imgId, the primary key.
     */
    public void setImgId(@NonNull String linkId) {
        this.imgId = linkId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor's reads, imgId then updateTime, or the
        // fields come back swapped or corrupt.
        dest.writeString(imgId);
        dest.writeLong(updateTime);
    }
}
