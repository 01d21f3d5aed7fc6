/*
 * Response that also carries an HTTP status code; a 401 always makes it unsuccessful.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.Expose;

public class UnauthorizedResp extends BaseResp2 {
    @Expose
    private int httpCode;

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public boolean isSuccess() {
        // With any other httpCode, including the default 0, the status code decides.
        return httpCode == 401 ? false : super.isSuccess();
    }
}
