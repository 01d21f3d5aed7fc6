/*
 * Holds the user's total virtual currency count, filled by Gson from the virtual_currency_count
 * JSON field and read or replaced through a plain getter and setter.
 */
package com.minovex.business.signin.model;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

public class CoinsCountModel implements IEntity {

    // 总金币数量
    @SerializedName("virtual_currency_count")
    private int virtualCurrencyCount;

    public int getVirtualCurrencyCount() {
        return virtualCurrencyCount;
    }

    public void setVirtualCurrencyCount(int virtualCurrencyCount) {
        this.virtualCurrencyCount = virtualCurrencyCount;
    }
}
