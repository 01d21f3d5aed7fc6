/*
 * Holds one color id with a nullable region count and an id array, serialized under one-letter
 * names; the constructor leaves ids null.
 */
package com.minovex.color.fill.data.model;

import com.google.gson.annotations.SerializedName;

public class ColorRecord extends DataItem {

    @SerializedName("a")
    public int colorId;
    @SerializedName("b")
    public Integer regionCount;
    @SerializedName("c")
    public int[] ids;

    public ColorRecord(int colorId, Integer count) {
        this.colorId = colorId;
        this.regionCount = count;
    }
}
