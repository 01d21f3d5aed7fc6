package com.minovex.color.fill.filler;

/**
 * Called from native code while a fill runs step by step, with the rectangle just changed.
 */
public interface FillColorStepCallback {
    void callback(int left, int top, int right, int bottom);
}
