package com.minovex.business.color.draw.update;

import com.minovex.data.db.entities.UpdateImgEntity;

import java.util.List;

/**
 * Answer of the resource-update request: the pictures whose resources changed since the given
 * timestamp, and the server time to ask from next.
 */
public class UpdateImgListData {
    private List<UpdateImgEntity> resourceList;
    private long timestamp;

    public List<UpdateImgEntity> getResourceList() {
        return resourceList;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
