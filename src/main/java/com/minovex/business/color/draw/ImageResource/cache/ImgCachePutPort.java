/*
 * Static entry points that unpack several server response types and hand their ImgEntity lists to
 * the shared ImgEntityMemCache. Most methods skip a null response, null data or a null list, so a
 * partial response still stores the parts it has. Nothing is kept until the cache has been given a
 * positive max size, and entities already cached with categories are left as they are.
 */
package com.minovex.business.color.draw.ImageResource.cache;

import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.bean.PreviewListResp;
import com.minovex.restful.bean.TomorrowResp;

import java.util.List;

public class ImgCachePutPort {
    private static final String TAG = "ImgCachePutPort";

    /**
     * Stores both the regular and the test paint lists, each only when it is non-null.
     */
    public static void cachePaintList(ImgListResp.Data data){
        if (data != null) {
            if (data.getPaintList() != null) {
                ImgEntityMemCache.getInstance().putAll(data.getPaintList());
            }

            if (data.getTestPaintList() != null) {
                ImgEntityMemCache.getInstance().putAll(data.getTestPaintList());
            }
        }
    }

    public static void cacheBeanList(PreviewListResp response) {
        if (response != null) {
            PreviewListResp.PreviewData data = response.getData();
            if (data != null) {
                if (data.getPaintList() != null) {
                    ImgEntityMemCache.getInstance().putAll(data.getPaintList());
                }
            }
        }
    }

    /**
     * Stores only the single tomorrow entity of the response.
     */
    public static void cacheResponseList(TomorrowResp response) {
        if (response != null) {
            TomorrowResp.TomorrowData paintData = response.getData();
            if (paintData != null) {
                if (paintData.getTomorrow() != null) {
                    ImgEntityMemCache.getInstance().put(paintData.getTomorrow());
                }
            }
        }
    }

    /**
     * Requires a non-null data object; a null or empty entity list returns without touching the
     * cache.
     */
    public static void cacheResponseData(WillCacheImgEntitiesResponseData data) {
        List<ImgEntity> entities = data.getImgEntitiesToCache();

        if (entities == null || entities.size() == 0) {
            return;
        }

        ImgEntityMemCache.getInstance().putAll(entities);
    }

    private static void checkZipUrls(List<ImgEntity> entities) {
        if (entities != null) {
            for (ImgEntity entity : entities) {
                if (TextUtils.isEmpty(entity.getZip_file())) {
                    Logger.debug("((WARNING))", "Empty zip url!!!!");
                }

            }
        }
    }

    private static void checkZipUrl(ImgEntity entity) {
        if (entity != null && TextUtils.isEmpty(entity.getZip_file())) {
            Logger.debug("((WARNING))", "Empty zip url!!!!");
        }
    }
}
