/*
 * Describes one banner as Gson reads and writes it: its id, remote picture URL, description, the
 * path of its local picture copy, its resolved route and an optional JSON string of extra data.
 */
package com.minovex.data.banner;

import com.google.gson.annotations.SerializedName;
import com.minovex.common.link.LinkData;

public class BannerItem {
    @SerializedName("id")
    private String bannerId;
    @SerializedName("picUrl")
    private String picUrl;
    @SerializedName("desc")
    private String desc;
    /**
     * ColorBannerLoader keeps a picture file only if that file's absolute path equals one of these
     * values, so the value must be stored in that same form.
     */
    @SerializedName("picFile")
    private String picFile;
    @SerializedName("routeData")
    private LinkData routeData;
    /**
     * For routes whose action is "detail", the loader stores the fetched image detail here as
     * JSON; for other routes it stays null.
     */
    @SerializedName("extra")
    private String extra;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPicFile() {
        return picFile;
    }

    public void setPicFile(String picFile) {
        this.picFile = picFile;
    }

    public LinkData getRouteData() {
        return routeData;
    }

    public void setRouteData(LinkData routeData) {
        this.routeData = routeData;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
