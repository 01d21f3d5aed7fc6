/*
 * Holds the author of a collection or theme; only the avatar value is kept and read back.
 */
package com.minovex.business.home.bean;

import com.minovex.net.retrofit.entity.IEntity;

/**
 * 画集/主题作者对象
 */
public class HomeCollectionAuthor implements IEntity {
    
    private String avatar;
    
    public String getAvatar() {
        return avatar;
    }
}
