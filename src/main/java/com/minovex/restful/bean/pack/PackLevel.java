/*
 * Adds an int read from JSON key unlockCount to everything ImgEntity holds; an absent key leaves
 * it 0.
 */
package com.minovex.restful.bean.pack;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;

public class PackLevel extends ImgEntity {
    @SerializedName("unlockCount")  private int unlockCount;

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }
}
