/*
 * Reports a payment outcome: app unavailable, or order id with code.
 */
package com.minovex.pay;

public interface PayCallback {
    void onUnavailable();

    void onResult(String orderId, int code);
}
