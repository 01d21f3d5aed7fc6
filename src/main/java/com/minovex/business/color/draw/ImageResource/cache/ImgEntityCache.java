/*
 * Contract for an ImgEntity cache keyed by a string id, with bulk and single inserts, removal,
 * lookup, a size limit, clearing and a stats dump.
 */
package com.minovex.business.color.draw.ImageResource.cache;

import com.minovex.data.db.entities.ImgEntity;

public interface ImgEntityCache {

    void putAll(Iterable< ImgEntity> entities);

    void putAll(ImgEntity[] entities);

    void put(ImgEntity entity);

    void remove(String key);

    ImgEntity get(String key);

    void setMaxSize(long size);

    void printStats();

    void clear();

}
