/*
 * Holds one paint group or challenge entry, filled by Gson and passed between Android components
 * as a Parcelable. Two fields take several JSON key names, so one class can read different
 * response shapes. The other fields map by their own names. Parcel order is packId, cover,
 * packDescription, leaderboard flag, description, topicName, banner, label; it does not follow the
 * declaration order, so the constructor and writeToParcel must change together.
 */
package com.minovex.business.daily.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

public class GroupPaintBean implements Parcelable, IEntity {

    private boolean showLeaderBoard;

    private String label;

    private String banner;

    /**
     * Filled from "name", "activityName" or "topicName", whichever key the response provides.
     */
    @SerializedName(value = "name", alternate = {"activityName", "topicName"})
    private String topicName;

    /**
     * Filled from "id", "paintId" or "packId", so callers always read the pack key through
     * getPackId.
     */
    @SerializedName(value = "id", alternate = {"paintId", "packId"})
    private String packId;

    private String cover;

    private String description;

    private String packDescription;


    /**
     * Reads in the write order, with the flag in fourth position and not at the end as it is
     * declared; shifting one read shifts every later field.
     */
    protected GroupPaintBean(Parcel in) {
        packId = in.readString();
        cover = in.readString();
        packDescription = in.readString();
        // The flag is stored as a byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        showLeaderBoard = in.readByte() != 0;
        description = in.readString();
        topicName = in.readString();
        banner = in.readString();
        label = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<GroupPaintBean> CREATOR = new Creator<GroupPaintBean>() {
        @Override
        public GroupPaintBean createFromParcel(Parcel in) {
            return new GroupPaintBean(in);
        }

        @Override
        public GroupPaintBean[] newArray(int size) {
            return new GroupPaintBean[size];
        }
    };

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public void setShowLeaderBoard(boolean showLeaderBoard) {
        this.showLeaderBoard = showLeaderBoard;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackId() {
        return this.packId;
    }

    public String getCover() {
        return this.cover;
    }

    public String getPackDescription() {
        return this.packDescription;
    }

    public boolean isShowLeaderBoard() {
        return this.showLeaderBoard;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public String getBanner() {
        return this.banner;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gives Gson and callers an empty instance to fill through the setters.
     */
    public GroupPaintBean() {
    }

    /**
     * Must stay in step with the Parcel constructor, field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packId);
        dest.writeString(cover);
        dest.writeString(packDescription);
        dest.writeByte((byte) (showLeaderBoard ? 1 : 0));
        dest.writeString(description);
        dest.writeString(topicName);
        dest.writeString(banner);
        dest.writeString(label);
    }
}
