/*
 * Holds three per-day image lists, day1 to day3, beside three matching lists of
 * ImgEntityAccessProxy, with no behavior of its own.
 */
package com.minovex.business.activities.entities;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

public class ChildsDayActionEntity {
    public List<ImgEntity> day1;
    public List<ImgEntity> day2;
    public List<ImgEntity> day3;

    public List<ImgEntityAccessProxy> dayProxy1;
    public List<ImgEntityAccessProxy> dayProxy2;
    public List<ImgEntityAccessProxy> dayProxy3;
}
