/*
 * Keeps banner beans in insertion order for the banner widget, and looks up a local banner by its
 * type.
 */
package com.minovex.business.library.banner;

import com.minovex.business.library.banner.bean.AbstractBannerItem;
import com.minovex.business.library.banner.bean.LocalBannerBean;

import java.util.ArrayList;
import java.util.List;

public class BannerList {
    private List<AbstractBannerItem> beans = new ArrayList<>();

    public void addBean(AbstractBannerItem item) {
        beans.add(item);
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up here.
     */
    public List<AbstractBannerItem> getBeans() {
        return beans;
    }

    /**
     * Returns the first local bean whose type equals the given one, or null if there is none. type
     * must be non-null.
     */
    public LocalBannerBean findBean(LocalBannerBean.BannerType type){
        for (AbstractBannerItem bean : beans) {
            if(bean instanceof  LocalBannerBean && type.equals(((LocalBannerBean) bean).type)){
                return (LocalBannerBean)bean;
            }
        }
        return null;
    }
}
