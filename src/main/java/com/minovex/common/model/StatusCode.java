/*
 * Holds one int status, fixed at construction and read-only, with STATUS_OFF as 0 and STATUS_ON as
 * 1.
 */
package com.minovex.common.model;

public class StatusCode {
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    private int status;

    public int getStatus() {
        return status;
    }

    public StatusCode(int status) {
        this.status = status;
    }
}
