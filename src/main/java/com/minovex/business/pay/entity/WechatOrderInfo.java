/*
 * Carries the signed WeChat Pay arguments from the server response, with read-only fields. These
 * values are covered by the signature, so they are passed on as they are.
 */
package com.minovex.business.pay.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The arguments of a WeChat Pay request, as the server signs them.
 */
public class WechatOrderInfo {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key package is a Java keyword, so it is mapped onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Boxed Long, so a missing timestamp stays null rather than 0.
     */
    private Long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
