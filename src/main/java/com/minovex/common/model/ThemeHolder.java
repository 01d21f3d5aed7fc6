package com.minovex.common.model;

/**
 * Carries a theme id in a public, mutable field.
 */
public class ThemeHolder {
    public String themeId;

    public ThemeHolder(String themeId) {
        this.themeId = themeId;
    }
}
