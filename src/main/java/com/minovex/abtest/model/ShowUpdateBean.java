/*
 * Gson-mapped pair of strings from JSON keys channel and showupdate.
 */
package com.minovex.abtest.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ShowUpdateBean {

    /**
     * The blank line does not detach this annotation; it still applies to channel.
     */
    @SerializedName("channel")

    public String channel;

    @SerializedName("showupdate")
    public String showUpdate;

    @NonNull
    @Override
    public String toString() {
        return "ShowUpdateBean{" +
                "channel='" + channel + '\'' +
                ", showUpdate='" + showUpdate + '\'' +
                '}';
    }
}
