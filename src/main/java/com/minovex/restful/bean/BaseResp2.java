/*
 * Generic Gson-mapped response envelope holding a status object and a typed data payload.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResp2<T> {
    @SerializedName("status")
    private Status status;
    @SerializedName("data")
    private T data;

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * A missing status counts as failure; data is not examined here, and subclasses add their own
     * payload checks.
     */
    public boolean isSuccess() {
        return status != null && status.getCode() == 0;
    }

}
