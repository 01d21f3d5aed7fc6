package com.minovex.data.timestamp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Server time from GET /paint/v1/misc/timestamp, in seconds as text.
 */
public class TimeStampModel {
    @SerializedName("timestamp")
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
