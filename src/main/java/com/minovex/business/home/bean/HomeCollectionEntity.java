/*
 * Describes one home-page collection, either a theme or an explore pack, combining display data
 * with per-user progress kept in the Room table home_collect. Only id, followTime,
 * lastFullShowTime, lastGiveChickenLegTime, lastUpdateImgCount and fillFinishImgCount are columns;
 * every other field is marked @Ignore and exists only in memory. getCurrentUpdateImgCount derives
 * how many pictures are unlocked from startPicCount, startDay, updateFrequency and totalPicCount,
 * the install time from HomeManager and the server clock from UserTimestamp. When no server offset
 * is known, it falls back to the stored lastUpdateImgCount. isTheme decides which id getEventId
 * reports.
 */
package com.minovex.business.home.bean;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.minovex.business.home.HomeManager;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.Calendar;
import java.util.List;

@Entity(tableName = "home_collect")
public class HomeCollectionEntity implements IEntity{
    /**左上角限时活动**/
    public static final int TYPE_TOP_CORNER_LIMITED_TIME = 1;
    /**左上角付费**/
    public static final int TYPE_TOP_CORNER_PAY = 2;
    
    @Ignore
    private String title;
    @Ignore
    private String subTitle;
    @Ignore
    private int priority;
    @Ignore
    private String coverUrl;
    @Ignore
    private List<String> categoryList;
    @Ignore
    private List<String> tagList;
    
    @Ignore
    private int updateFrequency;
    @Ignore
    private int startDay;
    @Ignore
    private int startPicCount;
    @Ignore
    private List<ImgEntity> paintList;
    @Ignore
    private String themeId;
    @Ignore
    private String explorePackID;//套餐
    @Ignore
    private String exploreThemeID;//子主题
    @Ignore
    private String description;
    @Ignore
    private int topCornerType;
    @Ignore
    private int bottomCornerType;
    @Ignore
    private String score;//评分
    @Ignore
    private int follow;//粉丝数
    @Ignore
    private boolean isTheme;
    @Ignore
    private HomeCollectionAuthor author;
    
    /**
     * Primary key of home_collect; Room needs it non-null, so setId must receive a non-null value
     * before the row is written.
     */
    @NonNull
    @PrimaryKey
    private String id;
    //专属数据
    private long followTime;
    /**
     * HomeEntity.isCollectionAllShowed treats a value of 0 or less here as never fully shown.
     */
    private long lastFullShowTime;
    @Ignore
    private int globalPriority;
    private long lastGiveChickenLegTime;
    //填充的ImgEntity
    @Ignore
    private List<ImgEntityAccessProxy> accessProxies;
    /**
     * Stored fallback for getCurrentUpdateImgCount; zero or below counts as unset and is replaced
     * by startPicCount in both its getter and its setter.
     */
    private int lastUpdateImgCount;
    
    //此画集对应的主题数据
    @Ignore
    private ThemeListData.ThemeListEntity themeEntity;
    @Ignore
    private boolean isWallpaper;
    
    private int fillFinishImgCount;
    /**
     * Upper bound for getCurrentUpdateImgCount, and its result whenever that calculation throws.
     */
    @Ignore
    private int totalPicCount;
    @Ignore
    private String detailsTopBgColor;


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
    
    public String getCoverUrl() {
        // Below API 21 (Lollipop), String.replace changes every occurrence of "https" in the URL
        // to "http", not only the scheme; null or empty URLs and newer devices get the stored
        // value unchanged.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                && !TextUtils.isEmpty(coverUrl) && coverUrl.contains("https")){
            return coverUrl.replace("https", "http");
        }
        else{
            return coverUrl;
        }
    }
    
    public void setCoverUrl(String bgUrl) {
        this.coverUrl = bgUrl;
    }
    
    public List<String> getCategoryList() {
        return categoryList;
    }
    
    public void setCategoryList(List<String> categoryList) {
        this.categoryList = categoryList;
    }
    
    public List<String> getTagList() {
        return tagList;
    }
    
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }
    
    public int getUpdateFrequency() {
        return updateFrequency;
    }
    
    public void setUpdateFrequency(int updateFrequency) {
        this.updateFrequency = updateFrequency;
    }
    
    public int getStartDay() {
        return startDay;
    }
    
    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }
    
    public int getStartPicCount() {
        return startPicCount;
    }
    
    public void setStartPicCount(int startPicCount) {
        this.startPicCount = startPicCount;
    }
    
    public List<ImgEntity> getPaintList() {
        return paintList;
    }
    
    public String getThemeId() {
        return themeId;
    }
    
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
    
    public String getExplorePackID() {
        return explorePackID;
    }
    
    public void setExplorePackID(String explorePackID) {
        this.explorePackID = explorePackID;
    }
    
    public String getExploreThemeID() {
        return exploreThemeID;
    }
    
    public void setExploreThemeID(String exploreThemeID) {
        this.exploreThemeID = exploreThemeID;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public int getTopCornerType() {
        return topCornerType;
    }
    
    public void setTopCornerType(int topCornerType) {
        this.topCornerType = topCornerType;
    }
    
    public int getBottomCornerType() {
        return bottomCornerType;
    }
    
    public void setBottomCornerType(int bottomCornerType) {
        this.bottomCornerType = bottomCornerType;
    }
    
    public String getScore() {
        return score;
    }
    
    public void setScore(String score) {
        this.score = score;
    }
    
    public int getFollow() {
        return follow;
    }
    
    public void setFollow(int follow) {
        this.follow = follow;
    }
    
    
    public boolean isTheme() {
        return isTheme;
    }
    
    public void setTheme(boolean theme) {
        isTheme = theme;
    }
    
    public void setId(@NonNull String id) {
        this.id = id;
    }
    
    public long getFollowTime() {
        return followTime;
    }
    
    public void setFollowTime(long followTime) {
        this.followTime = followTime;
    }
    
    public long getLastFullShowTime() {
        return lastFullShowTime;
    }
    
    public void setLastFullShowTime(long lastFullShowTime) {
        this.lastFullShowTime = lastFullShowTime;
    }
    
    public int getGlobalPriority() {
        return globalPriority;
    }
    
    public void setGlobalPriority(int globalPriority) {
        this.globalPriority = globalPriority;
    }
    
    @NonNull
    public String getId() {
        return id;
    }
    
    /**
     * 获取当前更新数量
     *
     */
    public int getCurrentUpdateImgCount() {
        try {
            // Counting starts from the pictures available on day zero, and unlocked pictures are
            // added on top.
            int currentUdateCount = startPicCount;
            // With no server time offset in UserTimestamp, the day count is skipped and
            // getLastUpdateImgCount is returned, which may itself set the stored count to
            // startPicCount.
            if (UserTimestamp.getServerTimeOffset() == null) {
                return getLastUpdateImgCount();
            }
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(HomeManager.getInstance().getInstallTime());
            Calendar c2 = Calendar.getInstance();
            c2.setTimeInMillis(UserTimestamp.getServerTimeMillis());
            // Gets the days from install to server "now" per DateUtils2, clamped to at least 0 so
            // a server time earlier than install counts as day 0.
            int term = Math.max(DateUtils2.daysBetweenCalendars(c1, c2), 0);
            
            if (term >= startDay) {
                // The first extra picture arrives on startDay itself, then one more every
                // updateFrequency days: with startPicCount 3, startDay 2, updateFrequency 3 and
                // term 7, floor is (7 - 2) / 3 + 1 = 2, giving 5.
                int floor = (term - startDay) / updateFrequency + 1;
                currentUdateCount += floor;
            }
            // The result never exceeds totalPicCount; continuing the example with totalPicCount 4,
            // the 5 becomes 4.
            if (currentUdateCount > totalPicCount) {
                currentUdateCount = totalPicCount;
            }
            return currentUdateCount;
        } catch (Exception e) {
            return totalPicCount;
        }
        
    }
    
    
    /**
     * 未设置时回退为startPicCount
     */
    public int getLastUpdateImgCount() {
        // The field itself is overwritten, not only the return value. Once startPicCount is
        // positive, the fallback stays even if startPicCount changes later; while startPicCount is
        // 0, the field stays 0 and is checked again on the next call.
        if(lastUpdateImgCount <= 0){
            lastUpdateImgCount = startPicCount;
        }
        return lastUpdateImgCount;
    }
    
    /**
     * @see #getLastUpdateImgCount()
     */
    public void setLastUpdateImgCount(int lastUpdateImgCount) {
        // startPicCount is read at call time, so set it first when a non-positive value may
        // arrive; for example, passing 0 with startPicCount 3 stores 3.
        this.lastUpdateImgCount = lastUpdateImgCount > 0 ? lastUpdateImgCount : startPicCount;
    }
    
    public int getTotalPicCount() {
        return totalPicCount;
    }
    
    public void setTotalPicCount(int totalPicCount) {
        this.totalPicCount = totalPicCount;
    }
    
    public String getDetailsTopBgColor() {
        return detailsTopBgColor;
    }
    
    public void setDetailsTopBgColor(String detailsTopBgColor) {
        this.detailsTopBgColor = detailsTopBgColor;
    }
    
    public long getLastGiveChickenLegTime() {
        return lastGiveChickenLegTime;
    }
    
    public void setLastGiveChickenLegTime(long lastGiveChickenLegTime) {
        this.lastGiveChickenLegTime = lastGiveChickenLegTime;
    }
    
    public void setPaintList(List<ImgEntity> paintList) {
        this.paintList = paintList;
    }
    
    public List<ImgEntityAccessProxy> getAccessProxies() {
        return accessProxies;
    }
    
    public void setAccessProxies(List<ImgEntityAccessProxy> accessProxies) {
        this.accessProxies = accessProxies;
    }
    
    public ThemeListData.ThemeListEntity getThemeEntity() {
        return themeEntity;
    }
    
    public void setThemeEntity(ThemeListData.ThemeListEntity themeEntity) {
        this.themeEntity = themeEntity;
    }
    
    public void setWallpaper(boolean wallpaper) {
        isWallpaper = wallpaper;
    }
    
    public boolean isWallpaper() {
        return isWallpaper;
    }
    
    public int getFillFinishImgCount() {
        return fillFinishImgCount;
    }
    
    public void setFillFinishImgCount(int fillFinishImgCount) {
        this.fillFinishImgCount = fillFinishImgCount;
    }
    
    public HomeCollectionAuthor getAuthor() {
        return author;
    }
    
    
    /**
     * 当天是否赠送鸡腿
     */
    public boolean isGiveChickenLegFor() {
        // Compares the stored grant time with the current server time through
        // DateUtils2.isSameDay, so the answer changes once the server day changes;
        // setLastGiveChickenLegTime records a new grant.
        return DateUtils2.isSameDay(getLastGiveChickenLegTime(), UserTimestamp.getServerTimeMillis());
    }
    
    public String getEventId(){
        // Themes report themeId and explore packs report explorePackID; exploreThemeID plays no
        // part here.
        if(isTheme){
            return getThemeId();
        }
        else{
            return getExplorePackID();
        }
    }
    
}
