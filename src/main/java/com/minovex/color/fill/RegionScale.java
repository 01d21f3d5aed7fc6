package com.minovex.color.fill;

/**
 * Source pixels per region-canvas pixel for the vector format: its pages are rendered at
 * RenderConfig.getScale.
 */
public class RegionScale {
    public static float getFactor() {
        return RenderConfig.getScale();
    }
}
