/*
 * Holds one discount record. Gson fills it from JSON, Room stores it in the theme_discount table
 * keyed by id, and Parcelable carries it between components. The parcel constructor and
 * writeToParcel must keep the same field order (id, totalTime, startTime, discount) because Parcel
 * values are read by position.
 */
package com.minovex.business.library.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

@Entity(tableName = "theme_discount")
public class ThemeDiscountEntity implements Parcelable, IEntity {

    /**
     * Rebuilds instances through the protected parcel constructor; newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<ThemeDiscountEntity> CREATOR
            = new Parcelable.Creator<ThemeDiscountEntity>() {
        @Override
        public ThemeDiscountEntity createFromParcel(Parcel source) {
            return new ThemeDiscountEntity(source);
        }

        @Override
        public ThemeDiscountEntity[] newArray(int size) {
            return new ThemeDiscountEntity[size];
        }
    };

    public static final int HALF_DISCOUNT = 50;

    /**
     * Room primary key that must be non-null on insert, yet the no-arg constructor leaves it null
     * until setId is called.
     */
    @SerializedName("id")
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;

    @SerializedName("totalTime")
    @ColumnInfo(name = "totalTime")
    private int totalTime;

    /**
     * Stored as a long, unlike totalTime, which is an int, so the two use different Parcel read
     * and write calls.
     */
    @SerializedName("startTime")
    @ColumnInfo(name = "startTime")
    private long startTime;

    @SerializedName("discount")
    @ColumnInfo(name = "discount")
    private int discount;

    public ThemeDiscountEntity() {

    }

    protected ThemeDiscountEntity(Parcel in) {
        this.id = in.readString();
        this.totalTime = in.readInt();
        this.startTime = in.readLong();
        this.discount = in.readInt();
    }

    /**
     * Writes the fields in the order the parcel constructor reads them; reordering either side
     * shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.totalTime);
        dest.writeLong(this.startTime);
        dest.writeInt(this.discount);
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
