/*
 * Wraps one public, mutable title string, set by the constructor.
 */
package com.minovex.common.model;

public class TitleHolder {
    public String title;
    public TitleHolder(String title) {
        this.title = title;
    }
}
