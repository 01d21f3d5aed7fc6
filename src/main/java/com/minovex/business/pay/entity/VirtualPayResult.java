package com.minovex.business.pay.entity;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

/**
 * The result of spending coins: its status, the user's rights and coins after it.
 */
public class VirtualPayResult implements IEntity {

    private String status;
    private List<Integer> rights;
    private int virtual_currency_count;

    public String getStatus() {
        return status;
    }

    public List<Integer> getRights() {
        return rights;
    }

    public int getVirtual_currency_count() {
        return virtual_currency_count;
    }
}
