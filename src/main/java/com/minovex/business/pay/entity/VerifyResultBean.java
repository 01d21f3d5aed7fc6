/*
 * Gson maps a payment verification result from the JSON fields id, status and rights. Status is
 * kept as a plain string, and the Status constants name the values it may hold. Rights is a list
 * of integers with a getter only.
 */
package com.minovex.business.pay.entity;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 支付结果验证
 */
public class VerifyResultBean {
    @SerializedName("id")
    private String mId;

    @SerializedName("status")
    private String status;

    @SerializedName("rights")
    private List<Integer> rights;


    public String getId() {
        return mId;
    }

    /**
     * The parameter name differs, but the value is stored as the id that Gson reads from "id".
     */
    public void setId(String mOrderId) {
        this.mId = mOrderId;
    }




    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Integer> getRights() {
        return rights;
    }

    /**
     * Source retention means the annotation is gone after compilation, and nothing stops status
     * from holding a string outside these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        // not initialized
        String UNSET = "UNSET";
        // not payed
        String NOTPAY = "NOTPAY";
        // loading
        String LOADING = "LOADING";
        // success
        String SUCCESS = "SUCCESS";
        // failure
        String FAILURE = "FAILURE";
        // paying
        String PAYING = "PAYING";
        // cancelled
        String PAY_CANCEL = "PAY_CANCEL";
        // network error
        String NET_ERROR = "NET_ERROR";
        // request api error
        String API_ERROR = "API_ERROR";
        // platform error
        String PLATFORM_ERROR = "PLATFORM_ERROR";
        // unknown error
        String UNKNOWN_ERROR = "UNKNOWN_ERROR";
    }
}
