/*
 * Wraps the list of home sections, each a HomeEntity, as one IEntity; the setter and getter pass
 * the list reference through without copying.
 */
package com.minovex.business.home.bean;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class HomeData implements IEntity {
    private List<HomeEntity> entityList;
    
    public List<HomeEntity> getEntityList() {
        return entityList;
    }
    
    public void setEntityList(List<HomeEntity> entityList) {
        this.entityList = entityList;
    }
}
