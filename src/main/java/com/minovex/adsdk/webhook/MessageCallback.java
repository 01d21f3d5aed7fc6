/*
 * Result callback carrying either a success string or an integer code with a message.
 */
package com.minovex.adsdk.webhook;

public interface MessageCallback {
    void onSuccess(String s);

    void onError(int code, String s);
}
