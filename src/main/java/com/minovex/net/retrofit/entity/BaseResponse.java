/*
 * Generic response envelope: a status code and message plus a typed data payload, with codes 200
 * through 299 counting as success.
 */
package com.minovex.net.retrofit.entity;

public class BaseResponse<T> {

    public Status status;
    public T data;

    public boolean isSuccess() {
        return status.code >= 200 && status.code < 300;
    }

    public static class Status {
        public int code;
        public String message;
    }
}
