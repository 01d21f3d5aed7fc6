/*
 * Holds a cached banner list together with the language flag it was saved for, stored by Gson
 * under the keys "lan" and "data".
 */
package com.minovex.data.banner;

import com.google.gson.annotations.SerializedName;

public class BannerData {
    @SerializedName("lan")
    private String language;
    @SerializedName("data")
    private BannerItem[] items;

    public void setItems(BannerItem[] items) {
        this.items = items;
    }

    public BannerItem[] getItems() {
        return items;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * A null array and a zero-length array both count as empty, and null is how a saved empty
     * server response is stored.
     */
    public boolean isEmpty() {
        return this.items == null || this.items.length == 0;
    }
}
