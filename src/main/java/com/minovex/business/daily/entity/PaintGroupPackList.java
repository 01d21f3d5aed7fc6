/*
 * Maps a paged paint group response, with the total count, the topic title from "topicName", and
 * the group entries.
 */
package com.minovex.business.daily.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class PaintGroupPackList implements IEntity {

    @SerializedName("total")
    public int total;
    @SerializedName("topicName")
    public String name;

    /**
     * Reads "paintGroupPackList", or "challengeList" when the first key is absent, so both
     * endpoints share this class.
     */
    @SerializedName(value = "paintGroupPackList", alternate = "challengeList")
    public List<GroupPaintBean> paintGroupPackList;


}
