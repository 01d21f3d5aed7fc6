package com.minovex.business.pay.entity;

/**
 * One bought item of OrderList: its type ("PAINT" or "THEME") and the id of the picture or theme.
 */
public class OrderInfo {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
