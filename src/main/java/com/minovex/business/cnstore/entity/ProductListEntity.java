/*
 * Gson wrapper for a product list response: the array under "VirtualProductList" becomes `list`,
 * which stays null if that key is absent.
 */
package com.minovex.business.cnstore.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ProductListEntity implements IEntity {

    @SerializedName("VirtualProductList")
    public List<ProductEntity> list;
}
