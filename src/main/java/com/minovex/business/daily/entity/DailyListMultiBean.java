/*
 * Wraps the "specialTopicList" response and gathers the images of every topic so the network layer
 * can cache them.
 */
package com.minovex.business.daily.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.LinkedList;
import java.util.List;

public class DailyListMultiBean implements IEntity, WillCacheImgEntitiesResponseData {

    @SerializedName("specialTopicList")
    public List<DailyTypeDetailBean> specialTopicList;


    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        // A missing topic list yields null rather than an empty list, so callers must handle both
        // cases.
        if (specialTopicList == null) {
            return null;
        }
        List<ImgEntity> entities = new LinkedList<>();
        for (DailyTypeDetailBean it : specialTopicList) {
            // Each topic's own collector always returns a list, so a topic with no images adds
            // nothing and leaves the order of the other topics unchanged.
            entities.addAll(it.getImgEntitiesToCache());
        }
        return entities;
    }
}
