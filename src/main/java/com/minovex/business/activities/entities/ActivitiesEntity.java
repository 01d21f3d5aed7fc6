/*
 * Holds one activity as parsed by Gson, with the JSON key bgmusic mapped onto musicUrl: display
 * texts, a participant count, optional UI image URLs and a list of levels. Each level holds paint
 * images directly, jigsaw groups that each carry their own paint images, or both. The transformed
 * lists sit beside the raw ones and are not filled here. getImgEntitiesToCache walks levelList and
 * hands every such image to the caching interface.
 */
package com.minovex.business.activities.entities;

import com.google.gson.annotations.SerializedName;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.LinkedList;
import java.util.List;

public class ActivitiesEntity implements IEntity, WillCacheImgEntitiesResponseData {


    public String activityName;
    public int total;
    public String label;
    public String summary;
    public long peopleCount;
    @SerializedName("bgmusic")
    public String musicUrl;//背景音乐链接

    public static class LevelInfo implements IEntity {


        /**
         * Known values for a level's type field.
         */
        public static final String NORMAL = "normal";
        public static final String JIGSAW = "jigsaw";

        public String type;
        public String levelId;
        public List<JigsawBean> jigsawList;
        public List<ImgEntity> paintList;
        public String levelTitle;
        public String levelName;

        public List<BusinessJgsBean> transformedJigsawList;
        public List<ImgEntityAccessProxy> transformedPaintList;

        public int unlockCount;
    }

    public UIData UIData;

    /**
     * Returns null when levelList is null. Otherwise it returns a list, empty when no level has
     * images, holding each level's paintList followed by the paintList of each of that level's
     * jigsaw beans. Null inner lists are skipped and duplicates are kept.
     */
    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        if (levelList == null) {
            return null;
        }
        List<ImgEntity> images = new LinkedList<>();
        for (LevelInfo info : levelList) {
            if (info.paintList != null) {
                images.addAll(info.paintList);
            }
            if (info.jigsawList != null) {
                for (JigsawBean jigsawBean : info.jigsawList) {
                    if (jigsawBean.paintList != null) {
                        images.addAll(jigsawBean.paintList);
                    }
                }
            }

        }
        return images;
    }

    /***
     * 界面UI数据
     */
    public static class UIData implements IEntity {

        public String topBannerGif;
        public String topBanner;
        public String topBG;
        public String middleBG;
        public String bottomBG;
        public String bottomPic;
        public String bottomGif;
        public String cover;
        public String labelPic;
        public String ipadTopBanner;

    }

    public List<LevelInfo> levelList;

    public static class JigsawBean implements IEntity {
        public List<ImgEntity> paintList;

    }

}
