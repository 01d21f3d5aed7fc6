/*
 * Gson target for the id service reply: a status block whose code 0 means success, and a data
 * block carrying the id.
 */
package com.minovex.luidlibrary;

class LUIDResponseEntity {
    static class Data {
        String luid;
    }

    private Status status;
    Data data;

    static class Status {
        private int code;
        private String message;
    }

    boolean isOk() {
        return status!=null && status.code==0;
    }
}
