/*
 * Maps a paged jigsaw response: total count, topic title from "topicName", and the packs from
 * "jigsawPackList".
 */
package com.minovex.business.daily.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class JigsawPackList implements IEntity {
    @SerializedName("total")
    public int total;
    @SerializedName("topicName")
    public String name;

    /**
     * The field name differs from its key; it holds JigsawBean items read from "jigsawPackList".
     */
    @SerializedName("jigsawPackList")
    public List<JigsawBean> groupPaintBeans;
}
