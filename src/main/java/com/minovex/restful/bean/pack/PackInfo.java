/*
 * Gson data holder for one pack: scalar fields, an optional nested PackAward and an array of
 * PackLevel entries are filled from the named JSON keys and exposed by unchecked getters and
 * setters. The public int constants name values for the awardType and type fields, but nothing
 * here ensures a decoded value is one of them.
 */
package com.minovex.restful.bean.pack;

import com.google.gson.annotations.SerializedName;

public class PackInfo {
    /**
     * Only the value 1 is named for awardType; any other value from the server has no constant
     * here.
     */
    static public final int AWARD_TYPE_COINS = 1;

    /**
     * Named values 1 to 3 for type; a payload without a type key leaves the int at 0, which
     * matches none of them.
     */
    static public final int TYPE_NORMAL = 1;
    static public final int TYPE_SPECIAL = 2;
    static public final int TYPE_EVENT = 3;

    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("type") private int type;
    @SerializedName("startTime") private long startTime;
    @SerializedName("duration") private int duration;
    @SerializedName("banner") private String banner;
    @SerializedName("layout") private String layout;
    @SerializedName("awardType") private int awardType;
    @SerializedName("award") private PackAward award;
    /**
     * Null when levelList is absent; the getter hands back this same array, so a caller that edits
     * its elements changes this object.
     */
    @SerializedName("levelList") private PackLevel[] levelList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public PackAward getAward() {
        return award;
    }

    public void setAward(PackAward award) {
        this.award = award;
    }

    public PackLevel[] getLevelList() {
        return levelList;
    }

    public void setLevelList(PackLevel[] levelList) {
        this.levelList = levelList;
    }
}
