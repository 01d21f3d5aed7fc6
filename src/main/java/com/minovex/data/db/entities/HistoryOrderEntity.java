/*
 * Payment order record used both as a Room row in the pay_orders table, keyed by a non-null
 * orderId, and as a Parcelable. It holds a goods id, status text, a long time value and a retry
 * count. Writing to and reading from a Parcel follow the same field order, so a round trip
 * restores every field.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pay_orders")
public class HistoryOrderEntity implements Parcelable {

    /**
     * The public no-argument constructor lets Room build an instance before filling its fields
     * through the setters.
     */
    public HistoryOrderEntity() {
    }

    @ColumnInfo(name = "orderId")
    @PrimaryKey
    @NonNull
    private String orderId;

    @ColumnInfo(name = "goodsId")
    private String goodsId;

    @ColumnInfo(name = "status")
    private String status;

    @ColumnInfo(name = "time")
    private long time;

    // 重试次数
    @ColumnInfo(name = "retryCount")
    private int retryCount;

    /**
     * The read order must match writeToParcel: orderId, goodsId, status, time, retryCount. time is
     * read as a long and retryCount as an int, so swapping their calls would misread the bytes.
     */
    protected HistoryOrderEntity(Parcel in) {
        orderId = in.readString();
        goodsId = in.readString();
        status = in.readString();
        time = in.readLong();
        retryCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(goodsId);
        dest.writeString(status);
        dest.writeLong(time);
        dest.writeInt(retryCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel unmarshals through the Parcel constructor, and newArray only allocates an
     * array of the requested size with every slot null.
     */
    public static final Creator<HistoryOrderEntity> CREATOR = new Creator<HistoryOrderEntity>() {
        @Override
        public HistoryOrderEntity createFromParcel(Parcel in) {
            return new HistoryOrderEntity(in);
        }

        @Override
        public HistoryOrderEntity[] newArray(int size) {
            return new HistoryOrderEntity[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
