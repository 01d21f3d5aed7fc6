/*
 * Mutable width and height pair with 1080 by 1920 as the default; the class attaches no unit to
 * either value.
 */
package com.minovex.adsdk.common;

public class Dimensions {
    float width;
    float height;

    public Dimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns a new object on each call, so a caller can change it without affecting anyone else.
     */
    public static Dimensions defaultDimensions() {
        return new Dimensions(1080, 1920);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}
