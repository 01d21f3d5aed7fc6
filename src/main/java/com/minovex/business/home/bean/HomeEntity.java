/*
 * Describes one home-page section, with int constants for section types and UI types and with its
 * content held as lists of collections, greetings, paintings, subtitles or tags. Room stores it in
 * home_entity, but only id, lastFullShowTime and lastStartShowIndex are columns; every other field
 * is @Ignore. sortList, realShowList and sortPageIndex hold ordering and paging state that is set
 * from outside. isCollectionAllShowed checks each collection's recorded full-show time.
 */
package com.minovex.business.home.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

@Entity(tableName = "home_entity")
public class HomeEntity implements IEntity {
    
    /**
     * Section type codes go up in steps of ten, from 10 to 80, while the UI type codes start at
     * 1000.
     */
    public static final int TYPE_SAY_HELLO = 10;
    /**
     * 限时专享
     */
    public static final int TYPE_TREASURE = 20;
    /**
     * 我的关注
     */
    public static final int TYPE_FOLLOW = 30;
    
    /**
     * 今日推荐
     */
    public static final int TYPE_DAILY = 40;
    
    public static final int TYPE_NORMAL_COLLECTION = 50;
    
    /**
     * 新计划
     */
    public static final int TYPE_NEW_PLAN = 60;
    
    /**
     * 为你推荐
     */
    public static final int TYPE_FOR_YOU = 70;
    
    /**
     * 其他人还喜欢
     */
    public static final int TYPE_OTHER_PEOPLE_LIKE = 80;
    
    /**
     * home 正常ui 类型
     */
    public static final int UI_TYPE_NORMAL_NORMAL = 1000;
    
    /**
     * artist collection UI类型
     */
    public static final int UI_TYPE_NORMAL_ARTIST = 1100;
    
    
    @Ignore
    private int type;
    /**
     * Primary key of home_entity; setId takes any String, so callers must pass a non-null id
     * before Room writes the row.
     */
    @NonNull
    @PrimaryKey
    private String id;
    @Ignore
    private String title;
    @Ignore
    private String subTitle;
    @Ignore
    private int priority;//在首页一屏幕work出现的优先级
    
    
    //各类item数据
    @Ignore
    private List<HomeCollectionEntity> collectionList;
    @Ignore
    private List<HomeGreetingsEntity> greetings;
    @Ignore
    private List<String> randomSubTitles;
    /**
     * Holds ImgEntityAccessProxy wrappers, unlike HomeCollectionEntity.getPaintList, which holds
     * plain ImgEntity objects.
     */
    @Ignore
    private List<ImgEntityAccessProxy> paintList;
    @Ignore
    private List<String> tagList;//标签列表
    
    //专属数据
    private long lastFullShowTime;
    private int lastStartShowIndex;
    @Ignore
    private int uiType;
    @Ignore
    private List<HomeCollectionEntity> sortList;//已排序
    @Ignore
    private List<HomeCollectionEntity> realShowList;//真正用来显示的
    @Ignore
    private List<String> faceUrlList;//头像列表
    @Ignore
    private int sortPageIndex;//当前拼到多少页了
    @Ignore
    private boolean isTreasure;//限时活动
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getSubTitle() {
        return subTitle;
    }
    
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public List<HomeCollectionEntity> getCollectionList() {
        return collectionList;
    }
    
    public void setCollectionList(
            List<HomeCollectionEntity> collectionList) {
        this.collectionList = collectionList;
    }
    
    public List<HomeGreetingsEntity> getGreetings() {
        return greetings;
    }
    
    public void setGreetings(
            List<HomeGreetingsEntity> greetings) {
        this.greetings = greetings;
    }
    
    public List<String> getRandomSubTitles() {
        return randomSubTitles;
    }
    
    public void setRandomSubTitles(List<String> randomSubTitles) {
        this.randomSubTitles = randomSubTitles;
    }
    
    public List<ImgEntityAccessProxy> getPaintList() {
        return paintList;
    }
    
    public void setPaintList(
            List<ImgEntityAccessProxy> paintList) {
        this.paintList = paintList;
    }
    
    public List<String> getTagList() {
        return tagList;
    }
    
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
    
    public long getLastFullShowTime() {
        return lastFullShowTime;
    }
    
    public void setLastFullShowTime(long lastFullShowTime) {
        this.lastFullShowTime = lastFullShowTime;
    }
    
    public int getLastStartShowIndex() {
        return lastStartShowIndex;
    }
    
    public void setLastStartShowIndex(int lastStartShowIndex) {
        this.lastStartShowIndex = lastStartShowIndex;
    }
    
    public int getUiType() {
        return uiType;
    }
    
    public HomeGreetingsEntity getGreetingEntityById(int id) {
        // Scans the list in order and returns the first greeting whose int id equals the argument;
        // a null list or no match yields null.
        if (greetings != null) {
            for (HomeGreetingsEntity entity : greetings) {
                if (entity.getId() == id) {
                    return entity;
                }
            }
        }
        return null;
    }
    
    public List<HomeCollectionEntity> getSortList() {
        return sortList;
    }
    
    public void setSortList(List<HomeCollectionEntity> sortList) {
        this.sortList = sortList;
    }
    
    public List<HomeCollectionEntity> getRealShowList() {
        return realShowList;
    }
    
    public void setRealShowList(List<HomeCollectionEntity> realShowList) {
        this.realShowList = realShowList;
    }
    
    public List<String> getFaceUrlList() {
        return faceUrlList;
    }
    
    public void setFaceUrlList(List<String> faceUrlList) {
        this.faceUrlList = faceUrlList;
    }
    
    public int getSortPageIndex() {
        return sortPageIndex;
    }
    
    public void setSortPageIndex(int sortPageIndex) {
        this.sortPageIndex = sortPageIndex;
    }
    
    public boolean isTreasure() {
        return isTreasure;
    }
    
    public void setTreasure(boolean treasure) {
        isTreasure = treasure;
    }
    
    public boolean isCollectionAllShowed(){
        // A null list counts as not shown, but an empty list skips the loop and returns true.
        if(collectionList == null){
            return false;
        }
        for (HomeCollectionEntity entity : collectionList) {
            // A lastFullShowTime of 0 or less marks a collection as never fully shown, so a single
            // such entry makes the whole answer false.
            if(entity.getLastFullShowTime() <= 0){
                return false;
            }
        }
        return true;
    }
}
