/*
 * Holds one paint record (time, total block count and id) and serializes it to JSON through
 * GsonUtil under those serialized names.
 */
package com.minovex.business.color.files.record;

import com.google.gson.annotations.SerializedName;
import com.minovex.library.base.GsonUtil;

public class PaintRecord {

    @SerializedName("time")
    public long time;

    @SerializedName("totalBlockCount")
    public int totalBlockCount;

    @SerializedName("id")
    public String id;

    public String toJson(){
        return GsonUtil.toJson(PaintRecord.this);
    }

}
