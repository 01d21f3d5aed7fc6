/*
 * Describes one daily topic section, which Gson fills by matching JSON keys to field names, since
 * no field carries a rename annotation. A section may hold header images, jigsaw packs, plain
 * paints, paint groups, challenges or artist packs. getImgEntitiesToCache flattens only the
 * image-bearing lists into a single list, which DailyListMultiBean merges across all topics.
 */
package com.minovex.business.daily.entity;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailyTypeDetailBean implements IEntity, WillCacheImgEntitiesResponseData {

    private String id;

    private String name;

    private int type;

    private int total;

    public String packId;

    private ArrayList<JigsawBean> jigsawPackList;

    private List<ImgEntity> dailyHeaderList;

    private ArrayList<ImgEntity> paintList;

    private ArrayList<GroupPaintBean> paintGroupPackList;

    /**
     * Public and read directly; challenges are not included in the images gathered for caching.
     */
    public ArrayList<GroupPaintBean> challengeList;

    private ArrayList<ArtistBean> artistPackList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<ArtistBean> getArtistPackList() {
        return artistPackList;
    }

    public void setArtistPackList(ArrayList<ArtistBean> artistPackList) {
        this.artistPackList = artistPackList;
    }

    public void setJigsawPackList(ArrayList<JigsawBean> jigsawPackList) {
        this.jigsawPackList = jigsawPackList;
    }

    public void setPaintGroupPackList(ArrayList<GroupPaintBean> paintGroupPackList) {
        this.paintGroupPackList = paintGroupPackList;
    }

    public void setPaintList(ArrayList<ImgEntity> paintList) {
        this.paintList = paintList;
    }

    public List<ImgEntity> getDailyHeaderList() {
        return dailyHeaderList;
    }

    public void setDailyHeaderList(List<ImgEntity> dailyHeaderList) {
        this.dailyHeaderList = dailyHeaderList;
    }

    public ArrayList<JigsawBean> getJigsawPackList() {
        return jigsawPackList;
    }

    public ArrayList<GroupPaintBean> getPaintGroupPackList() {
        return paintGroupPackList;
    }

    public ArrayList<ImgEntity> getPaintList() {
        return paintList;
    }

    /**
     * Public flag read directly by callers; nothing in this class sets or reads it.
     */
    public boolean showLong;


    /**
     * Builds a new list in a fixed order: header images, then each jigsaw pack's paints, then the
     * plain paint list. For example, 2 headers, one jigsaw pack with 3 paints and 4 paints give 9
     * entries. Paint groups, challenges and artist packs contribute nothing.
     */
    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        List<ImgEntity> entityList = new LinkedList<>();
        if (dailyHeaderList != null) {
            entityList.addAll(dailyHeaderList);
        }
        if (jigsawPackList != null) {
            for (JigsawBean jigsawBean : jigsawPackList) {
                // Each pack's paintList is added as-is, so it must be non-null for every pack
                // present here.
                entityList.addAll(jigsawBean.paintList);
            }
        }
        if (paintList != null) {
            entityList.addAll(paintList);
        }

        return entityList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
