/*
 * Wraps one public, mutable id string, set by the constructor.
 */
package com.minovex.common.model;

public class IdHolder {
    public String id;
    public IdHolder(String id) {
        this.id = id;
    }
}
