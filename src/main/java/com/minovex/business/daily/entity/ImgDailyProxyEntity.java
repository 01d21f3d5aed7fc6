/*
 * Wraps an ImgEntity together with an int position so that both can travel through a Parcel as one
 * item. DailyListHelper.toImgEntities unwraps these back to plain images.
 */
package com.minovex.business.daily.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.data.db.entities.ImgEntity;

public class ImgDailyProxyEntity implements Parcelable {

    public ImgEntity image;

    /**
     * Defaults to 0 when built from an image; callers assign it after construction.
     */
    public int position;

    public ImgDailyProxyEntity(ImgEntity image) {
        this.image = image;
    }

    public ImgDailyProxyEntity(Parcel in) {
        // Passes ImgEntity's class loader so the nested parcelable can be resolved when this
        // object is rebuilt.
        image = in.readParcelable(ImgEntity.class.getClassLoader());
        position = in.readInt();
    }

    public static final Creator<ImgDailyProxyEntity> CREATOR = new Creator<ImgDailyProxyEntity>() {
        @Override
        public ImgDailyProxyEntity createFromParcel(Parcel in) {
            return new ImgDailyProxyEntity(in);
        }

        @Override
        public ImgDailyProxyEntity[] newArray(int size) {
            return new ImgDailyProxyEntity[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The image is written first and the position second, matching the read order in the
        // Parcel constructor.
        dest.writeParcelable(image, flags);
        dest.writeInt(position);
    }
}
