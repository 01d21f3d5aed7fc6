package com.minovex;

/**
 * Told the view point of the tap whose fill has just completed.
 */
public interface FillColorCallback {
    void onFillColor(int x, int y);
}
