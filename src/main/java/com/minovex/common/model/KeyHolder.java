/*
 * Wraps one public, mutable key string, set by the constructor.
 */
package com.minovex.common.model;

public class KeyHolder {
    public String key;
    public KeyHolder(String key) {
        this.key = key;
    }
}
