/*
 * Holds one jigsaw pack: its id and the images it contains, filled by Gson and passed between
 * components as a Parcelable. DailyTypeDetailBean reads paintList directly when it gathers images
 * for caching.
 */
package com.minovex.business.daily.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class JigsawBean implements Parcelable, IEntity {

    @SerializedName("packId")
    public String packId;

    /**
     * No rename annotation, so Gson fills it from the "paintList" key.
     */
    public List<ImgEntity> paintList;


    protected JigsawBean(Parcel in) {
        packId = in.readString();
        // Android's typed-list helpers round-trip a null list as null, so a pack written without
        // paints comes back with a null list and not an empty one.
        paintList = in.createTypedArrayList(ImgEntity.CREATOR);
    }

    public static final Creator<JigsawBean> CREATOR = new Creator<JigsawBean>() {
        @Override
        public JigsawBean createFromParcel(Parcel in) {
            return new JigsawBean(in);
        }

        @Override
        public JigsawBean[] newArray(int size) {
            return new JigsawBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the reads in the Parcel constructor: the id first, then the
        // typed list.
        dest.writeString(packId);
        dest.writeTypedList(paintList);
    }
}
