package com.minovex.business.mywork.blacklist;

import com.minovex.data.db.entities.BlackImgEntity;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

/**
 * The pictures to hide (or show again) since the given version, and the new version.
 */
public class BlackListData implements IEntity {

    private List<BlackImgEntity> blacklist;
    private long timestamp;

    public List<BlackImgEntity> getBlacklist() {
        return blacklist;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
