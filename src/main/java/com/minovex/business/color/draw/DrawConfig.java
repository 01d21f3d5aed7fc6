package com.minovex.business.color.draw;

/**
 * Switches of the colouring screen reported at start-up.
 */
public class DrawConfig {
    /**
     * The colouring screen's settings are always reported.
     */
    public static boolean isEnabled() {
        return true;
    }
}
