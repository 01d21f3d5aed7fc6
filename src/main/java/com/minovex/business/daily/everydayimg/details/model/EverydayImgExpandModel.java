/*
 * Holds one group of daily pictures: its image items, an optional title item, a title, a day
 * count, an expand flag and a cached count of finished pictures. getFinishCount returns only the
 * value last computed by resetFinishCount. It must be called again after the list or the title
 * item changes, or the count goes stale. It implements IEntity.
 */
package com.minovex.business.daily.everydayimg.details.model;

import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class EverydayImgExpandModel implements IEntity {
    private boolean isExpand;
    private int days;

    public int getFinishCount() {
        return finishCount;
    }

    private int finishCount;
    private List<DailyImgItem> dailyImgBeanList;
    private String title;
    private DailyStatusItem dailyTitleBean;

    public DailyStatusItem getDailyTitleBean() {
        return dailyTitleBean;
    }

    public void setDailyTitleBean(DailyStatusItem dailyTitleBean) {
        this.dailyTitleBean = dailyTitleBean;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<DailyImgItem> getDailyImgBeanList() {
        return dailyImgBeanList;
    }

    public void setDailyImgBeanList(List<DailyImgItem> dailyImgBeanList) {
        this.dailyImgBeanList = dailyImgBeanList;
    }


    /**
     * Counts the title item and each list item whose artifact state is 2. The title is checked
     * before the list is walked, so a null list still keeps the title's count. Any exception
     * during the walk is printed, and the count reached so far is stored.
     */
    public void resetFinishCount() {
        int count=0;
        try {
            // artifact state 2 means the picture is finished
            if(getDailyTitleBean()!=null&&2==getDailyTitleBean().item.image.getArtifactState()){
                count++;
            }
            for ( DailyImgItem it: getDailyImgBeanList()) {
                if (2==(it.image.getArtifactState())) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This assignment is outside the try block, so finishCount is written even after a
        // failure.
        finishCount=count;
    }
}
