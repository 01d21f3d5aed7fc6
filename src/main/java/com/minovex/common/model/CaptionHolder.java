/*
 * Wraps one public, mutable caption string, set by the constructor.
 */
package com.minovex.common.model;

public class CaptionHolder {
    public String caption;
    public CaptionHolder(String caption) {
        this.caption = caption;
    }
}
