/*
 * Response body for the test image list: one page of entities plus a count, with the same list
 * exposed for caching.
 */
package com.minovex.debug.testresource.model;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.List;

public class ImgEntitiesResponse implements WillCacheImgEntitiesResponseData {

    public List<ImgEntity> imgEntities;

    public int count;


    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        return imgEntities;
    }
}
