/*
 * Gson-mapped entity that holds a center string and an array of plan strings, read from the JSON
 * keys center and plans.
 */
package com.minovex.business.color.draw.ImageResource.cache;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

public class ZipCenterPlansInfo implements IEntity {

    @SerializedName("center")
    public String center;
    @SerializedName("plans")
    public String[] plans;

}
