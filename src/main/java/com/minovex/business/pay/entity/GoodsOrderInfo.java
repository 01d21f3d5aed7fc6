package com.minovex.business.pay.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

/**
 * A created payment order: its id, the Alipay order string and the WeChat pre-pay arguments.
 */
public class GoodsOrderInfo implements IEntity {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("order_info")
    private String orderInfo;

    @SerializedName("prepay_arguments")
    private WechatOrderInfo prePayArguments;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public WechatOrderInfo getPrePayArguments() {
        return prePayArguments;
    }
}
