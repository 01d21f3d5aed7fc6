/*
 * Holds one news entry, parsed by Gson from the JSON keys named in @SerializedName and passed
 * between Android components through Parcelable. writeToParcel and the Parcel constructor must
 * handle the eight strings in the same order, id first and buttonText last, or fields shift on the
 * receiving side. Getters and setters give plain access with no checks, so any field may be null.
 */
package com.minovex.business.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsBean implements Parcelable {
    @SerializedName("id")
    private String id;
    /**
     * The JSON key "figure" supplies the card image URL that NewsViewHolder loads.
     */
    @SerializedName("figure")
    private String imageUrl;
    @SerializedName("link")
    private String link;
    /**
     * Separate per-platform links come from the "androidURL" and "iOSURL" keys.
     */
    @SerializedName("androidURL")
    private String androidUrl;
    @SerializedName("iOSURL")
    private String iosUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("buttonText")
    private String buttonText;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeString(this.androidUrl);
        dest.writeString(this.iosUrl);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.buttonText);
    }

    /**
     * A no-argument constructor, which Gson can use to create instances before filling the fields.
     */
    public NewsBean() {
    }

    protected NewsBean(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.androidUrl = in.readString();
        this.iosUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.buttonText = in.readString();
    }

    /**
     * Parcelable requires this field to rebuild instances; createFromParcel delegates to the
     * Parcel constructor, which reads the fields in write order.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getIosUrl() {
        return iosUrl;
    }

    public void setIosUrl(String iosUrl) {
        this.iosUrl = iosUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
