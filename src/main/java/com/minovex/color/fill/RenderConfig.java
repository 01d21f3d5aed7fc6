package com.minovex.color.fill;

/**
 * How pictures are rendered: gradient pictures use the vector (PDF) format, drawn at getScale
 * pixels per page point.
 */
public class RenderConfig {
    public static boolean shouldUseCustom(boolean gradient) {
        return gradient;
    }

    public static float getScale() {
        return 1f;
    }
}
