/*
 * Gson maps the JSON field categoryTree into this list of CategoryListEntity, which has a plain
 * getter and setter; the list stays null when the field is absent.
 */
package com.minovex.business.library.category.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class CategoryListRequest implements IEntity {

    @SerializedName("categoryTree")
    private List<CategoryListEntity> categoryTree;

    public List<CategoryListEntity> getCategoryTree() {
        return categoryTree;
    }

    public void setCategoryTree(List<CategoryListEntity> categoryTree) {
        this.categoryTree = categoryTree;
    }
}
