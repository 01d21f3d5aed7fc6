/*
 * Shared constants for the daily screens and a helper that unwraps proxy entries back into plain
 * images.
 */
package com.minovex.business.daily.util;

import com.minovex.business.daily.entity.ImgDailyProxyEntity;
import com.minovex.data.db.entities.ImgEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailyListHelper {

    /**
     * The minimum adapter item count DailyFooterUtils.addFooter needs before it adds a footer row.
     */
    public static final int MIN_ITEM_COUNT = 8;


    public static String COVER_TAG = "cover";

    public static String PAINT_TAG = "paint";

    public static String TYPE_KEY = "type";
    public static String TITLE_KEY = "title";
    public static String ANIMATE_KEY = "animate";
    public static String CONSTELLATION_KEY = "constellation";

    /**
     * Key names for the cover and paint lists; unlike the tag and key strings above, these two are
     * final.
     */
    public static final String COVER_LIST_KEY = "coverList";
    public static final String PAINT_LIST_KEY = "paintList";

    /**
     * Copies each proxy's image into a new list in the same order and drops the positions; a proxy
     * holding a null image adds a null entry.
     */
    public static List<ImgEntity> toImgEntities(ArrayList<ImgDailyProxyEntity> proxyEntities) {
        LinkedList<ImgEntity> sourceList = new LinkedList<>();

        for (ImgDailyProxyEntity imgProxyEntity : proxyEntities) {
            sourceList.add(imgProxyEntity.image);
        }
        return sourceList;
    }


}
