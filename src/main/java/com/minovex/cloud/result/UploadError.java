package com.minovex.cloud.result;

/**
 * Why an upload step failed: a numeric code and a short text for analytics.
 */
public class UploadError {
    public int code;
    public String message;

    public UploadError(int code) {
        this.code = code;
    }
}
