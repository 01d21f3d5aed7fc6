/*
 * Wraps one public, mutable url string, set by the constructor.
 */
package com.minovex.common.model;

public class UrlHolder {
    public String url;
    public UrlHolder(String url) {
        this.url = url;
    }
}
