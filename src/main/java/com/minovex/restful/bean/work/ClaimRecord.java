/*
 * Gson data holder pairing a paint id with a long claimTime, read from the paintId and claimTime
 * keys; WorkDetailBoxed keeps an array of these as its bonus field.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.SerializedName;

public class ClaimRecord {
    @SerializedName("paintId") private String paintId;
    @SerializedName("claimTime") private long claimTime;

    public void setClaimTime(long claimTime) {
        this.claimTime = claimTime;
    }

    public void setPaintId(String paintId) {
        this.paintId = paintId;
    }

    public long getClaimTime() {
        return claimTime;
    }

    public String getPaintId() {
        return paintId;
    }
}
