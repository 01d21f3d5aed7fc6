/*
 * Holds one text string, set once by the constructor and then readable only.
 */
package com.minovex.common.model;

public class TextHolder {

    public String getText() {
        return text;
    }

    private String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
