/*
 * Holds one favorite flag that maps to the JSON key is_favorite, read and written through a getter
 * and setter.
 */
package com.minovex.business.color.draw.collect.model;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

public class ImageCollectModel implements IEntity {
    @SerializedName("is_favorite")
    private boolean isFavorite;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
