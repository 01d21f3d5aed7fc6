/*
 * Wraps one ImgEntity or one MyWorkEntity as a Glide model; each constructor sets its own field
 * and leaves the other null, which tells readers what it carries.
 */
package com.minovex.glide;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;

public class ImgEntityHolder {

    public final ImgEntity imgEntity;

    public final MyWorkEntity myWorkEntity;

    public ImgEntityHolder(ImgEntity imgEntity) {
        this.imgEntity = imgEntity;
        this.myWorkEntity = null;
    }

    public ImgEntityHolder(MyWorkEntity entity) {
        this.myWorkEntity = entity;
        this.imgEntity = null;
    }

}
