/*
 * Response payload that holds a list of image entities. getImgEntitiesToCache returns the same
 * paintList reference as getPaintList, so both yield one list, which is null until setPaintList is
 * called.
 */
package com.minovex.business.library.theme.entity;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.util.List;

public class ThemeDetailData implements WillCacheImgEntitiesResponseData {

    private List<ImgEntity> paintList;

    public List<ImgEntity> getPaintList() {
        return paintList;
    }

    public void setPaintList(List<ImgEntity> paintList) {
        this.paintList = paintList;
    }

    @Override
    public List<ImgEntity> getImgEntitiesToCache() {
        return paintList;
    }
}
