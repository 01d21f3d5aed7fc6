/*
 * Wraps one public, mutable message string, set by the constructor.
 */
package com.minovex.common.model;

public class MessageHolder {
    public String message;
    public MessageHolder(String message) {
        this.message = message;
    }
}
