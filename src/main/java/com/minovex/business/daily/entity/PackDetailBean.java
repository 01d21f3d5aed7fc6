/*
 * Describes the detail of one pack, with its metadata, artist information and paint list, which
 * Gson fills by field name. The pack key can come from either "packId" or "id", and getPackId
 * settles which one to use. The paint list doubles as the set of images handed to the cache layer.
 */
package com.minovex.business.daily.entity;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.List;

public class PackDetailBean implements IEntity, WillCacheImgEntitiesResponseData {

    private String packId;

    /**
     * Public fields such as this one, showLong and banner are read and written directly and have
     * no accessors.
     */
    public String packDescription;

    public boolean showLong;

    private String id;

    private String cover;

    private int total;

    private boolean showLeaderBoard;

    private String topicName;

    private String description;

    private String artistName;

    private String artistDescription;

    private String avatar;

    private String label;

    private List<ImgEntity> paintList;

    public List<ImgEntity> getPaintList() {
        return paintList;
    }

    public void setPaintList(List<ImgEntity> paintList) {
        this.paintList = paintList;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setShowLeaderBoard(boolean showLeaderBoard) {
        this.showLeaderBoard = showLeaderBoard;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistDescription(String artistDescription) {
        this.artistDescription = artistDescription;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Prefers packId and falls back to id only when packId is null. For example, a response
     * carrying only "id" gives that id; if both keys are present, packId wins.
     */
    public String getPackId() {
        if (packId == null) {
            return id;
        }
        return packId;
    }

    public String getCover() {
        return cover;
    }

    public int getTotal() {
        return total;
    }

    public boolean isShowLeaderBoard() {
        return showLeaderBoard;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getDescription() {
        return description;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistDescription() {
        return artistDescription;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLabel() {
        return label;
    }

    public String banner;

    /**
     * Returns the paint list itself, not a copy, so a missing list gives null to the cache layer.
     */
    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        return paintList;
    }
}
