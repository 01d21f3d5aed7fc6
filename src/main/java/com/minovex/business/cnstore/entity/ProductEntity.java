/*
 * Gson entity for one store product: names, images, prices, owned and novice flags, and a list of
 * granted rights, each with a type and a payload count. Request type constants sit alongside.
 */
package com.minovex.business.cnstore.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ProductEntity implements IEntity {

    /**
     * Request type constants; their values do not follow declaration order (HK is 2, no-ad is 3).
     */
    public static final int REQUEST_PRODUCT_LIST = 0;
    public static final int REQUEST_NOVICE = 1;
    public static final int REQUEST_NO_AD = 3;
    public static final int REQUEST_HK = 2;

    public String id;

    public String name;

    @SerializedName("img")
    public List<String> images;

    @SerializedName("pay_hint_num")
    public int payHintNum;

    @SerializedName("is_have")
    public boolean have;

    @SerializedName("original_virtual_currency")
    public int originalPrice;

    @SerializedName("current_virtual_currency")
    public int currentPrice;

    @SerializedName("novice_pack")
    public boolean isNovice;

    /**
     * Each entry pairs a rights type with a payload holding a count.
     */
    public List<Product> product;

    public String[] description;

    public static class Product implements IEntity {

        @SerializedName("rights_type")
        public int rights;

        public Payload payload;
    }

    public static class Payload implements IEntity {

        public int numbers;
    }
}
