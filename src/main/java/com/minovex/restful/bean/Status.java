/*
 * Status block of a response. BaseResp2 treats code 0 as success, and the message travels
 * alongside it.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

public class Status {
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // For example, code 0 and message ok give code:0,msg:ok.
        return "code:" + code + ",msg:" + message;
    }

}
