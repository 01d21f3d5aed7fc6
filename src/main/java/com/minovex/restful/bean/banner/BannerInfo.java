/*
 * Gson data holder for one banner entry. Each private field is filled from the JSON key in its
 * @SerializedName annotation. Plain getters and setters expose the fields with no checks, so any
 * key absent from the payload leaves its field null.
 */
package com.minovex.restful.bean.banner;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    @SerializedName("id") private String id;
    @SerializedName("lan") private String lan;
    @SerializedName("description") private String description;
    @SerializedName("link") private String link;
    /**
     * The phone and pad picture strings are kept side by side; nothing in this class chooses
     * between them, so the caller picks the one it needs.
     */
    @SerializedName("android_phone_pic") private String androidPhonePic;
    @SerializedName("android_pad_pic") private String androidPadPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLan() {
        return lan;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAndroidPhonePic() {
        return androidPhonePic;
    }

    public void setAndroidPhonePic(String androidPhonePic) {
        this.androidPhonePic = androidPhonePic;
    }

    public String getAndroidPadPic() {
        return androidPadPic;
    }

    public void setAndroidPadPic(String androidPadPic) {
        this.androidPadPic = androidPadPic;
    }
}
