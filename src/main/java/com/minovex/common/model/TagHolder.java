/*
 * Wraps one public, mutable tag string, set by the constructor.
 */
package com.minovex.common.model;

public class TagHolder {
    public String tag;
    public TagHolder(String tag) {
        this.tag = tag;
    }
}
