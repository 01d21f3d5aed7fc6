package com.minovex.color.fill;

/**
 * Touch down and up on the fill view.
 */
public interface FillLifecycle {
    void onTouchDown();

    void onTouchUp();
}
