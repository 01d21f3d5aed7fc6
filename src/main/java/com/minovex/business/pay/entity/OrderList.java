/*
 * Network entity for a list of orders with a total. createEmptyInstance returns a non-null empty
 * list and a total of 0, whereas a plain instance holds a null list.
 */
package com.minovex.business.pay.entity;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderList implements IEntity {

    private List<OrderInfo> orderList;
    private int total;

    public List<OrderInfo> getOrderList() {
        return orderList;
    }

    public int getTotal() {
        return total;
    }

    public static OrderList createEmptyInstance() {
        OrderList list = new OrderList();
        list.orderList = new ArrayList<OrderInfo>();
        return list;
    }
}
