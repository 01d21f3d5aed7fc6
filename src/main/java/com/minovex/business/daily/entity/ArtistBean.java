/*
 * Holds one artist pack entry that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, because a Parcel carries no field names: packId, cover, avatar, artistName,
 * artistDescription, description, topicName, label, then the leaderboard flag. The public
 * no-argument constructor gives Gson and callers an empty instance to fill through the setters.
 */
package com.minovex.business.daily.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

public class ArtistBean implements Parcelable, IEntity {

    /**
     * Gson fills this from the "id" key, or from "paintId" when "id" is absent, so both response
     * shapes end up in one field.
     */
    @SerializedName(value = "id", alternate = {"paintId"})
    private String packId;
    @SerializedName("cover")
    private String cover;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("artistName")
    private String artistName;
    @SerializedName("artistDescription")
    private String artistDescription;
    @SerializedName("description")
    private String description;
    @SerializedName("topicName")
    private String topicName;
    @SerializedName("label")
    private String label;
    @SerializedName("showLeaderBoard")
    private boolean showLeaderBoard;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side alone
     * would shift every later value into the wrong field.
     */
    protected ArtistBean(Parcel in) {
        packId = in.readString();
        cover = in.readString();
        avatar = in.readString();
        artistName = in.readString();
        artistDescription = in.readString();
        description = in.readString();
        topicName = in.readString();
        label = in.readString();
        // Parcel has no boolean slot, so the flag travels as a byte: 1 for true, 0 for false, and
        // any non-zero byte reads back as true.
        showLeaderBoard = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistDescription() {
        return artistDescription;
    }

    public void setArtistDescription(String artistDescription) {
        this.artistDescription = artistDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isShowLeaderBoard() {
        return showLeaderBoard;
    }

    public void setShowLeaderBoard(boolean showLeaderBoard) {
        this.showLeaderBoard = showLeaderBoard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArtistBean() {
    }

    /**
     * Write order must mirror the Parcel constructor; a new field has to be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packId);
        dest.writeString(cover);
        dest.writeString(avatar);
        dest.writeString(artistName);
        dest.writeString(artistDescription);
        dest.writeString(description);
        dest.writeString(topicName);
        dest.writeString(label);
        dest.writeByte((byte) (showLeaderBoard ? 1 : 0));
    }
}
