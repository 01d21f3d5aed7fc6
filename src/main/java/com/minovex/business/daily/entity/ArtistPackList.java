/*
 * Maps a paged artist pack response: the total count, the topic title read from "topicName", and
 * the list of ArtistBean entries.
 */
package com.minovex.business.daily.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ArtistPackList implements IEntity {
    @SerializedName("total")
    public int total;
    @SerializedName("topicName")
    public String name;
    @SerializedName("artistPackList")
    public List<ArtistBean> artistPackList;
}
