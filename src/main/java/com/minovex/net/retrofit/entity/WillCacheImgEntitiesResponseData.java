/*
 * Implemented by response data that can list image entities to cache.
 */
package com.minovex.net.retrofit.entity;

import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

public interface WillCacheImgEntitiesResponseData {
    List<ImgEntity> getImgEntitiesToCache();
}
