/*
 * Gson maps a first-class category's id, name and children keys onto differently named fields
 * through SerializedName, so the JSON keys stay fixed if the Java names change. The class only
 * reads them back.
 */
package com.minovex.business.library.category.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

/**
 * A first-class category of the category tree, with its second-class categories.
 */
public class CategoryListEntity implements IEntity {

    @SerializedName("id")
    private String categoryId;

    @SerializedName("name")
    private String categoryName;

    /**
     * Gson leaves this null when the response has no children key, so callers must check before
     * iterating.
     */
    @SerializedName("children")
    private List<CategoryListSubEntity> subEntities;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryListSubEntity> getSubEntities() {
        return subEntities;
    }
}
