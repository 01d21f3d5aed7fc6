/*
 * Holds one greeting record, as parsed into its private fields. Only the subtitle and the show
 * flag can be changed after parsing; the id, title and background colours are read-only. The
 * background colours are kept as one comma-joined string.
 */
package com.minovex.business.home.bean;

import com.minovex.net.retrofit.entity.IEntity;

/**
 * 问候语对象. bgColor holds two colours joined by a comma ("c1,c2").
 */
public class HomeGreetingsEntity implements IEntity {
    
    private int id;
    private String title;
    private String subTitle;
    private String bgColor;
    private boolean canShow;
    
    public int getId() {
        return id;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getSubTitle() {
        return subTitle;
    }
    
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    
    /**
     * Returns the raw "c1,c2" string; splitting it into the two colours is left to the caller.
     */
    public String getBgColor() {
        return bgColor;
    }
    
    public boolean isCanShow() {
        return canShow;
    }
    
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }
}
