package com.minovex.business.mywork.data;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

/**
 * One page of the pictures the user has collected.
 */
public class MyWorkImageCollectModel implements IEntity {

    @SerializedName("paint_list")
    private List<ImgEntity> paintList;

    public List<ImgEntity> getPaintList() {
        return paintList;
    }
}
