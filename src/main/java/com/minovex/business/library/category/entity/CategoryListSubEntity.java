package com.minovex.business.library.category.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

/**
 * A second-class category of the category tree. The thumbnail is a URL template holding
 * "{size}/{size}".
 */
public class CategoryListSubEntity implements IEntity {

    @SerializedName("id")
    private String categoryId;

    @SerializedName("name")
    private String categoryName;

    @SerializedName("thumbnail")
    private String thumbnail;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShowThumbnail(int width, int height) {
        return thumbnail == null ? null : thumbnail.replace("{size}/{size}", width + "/" + height);
    }
}
