package com.minovex.color.fill.data;

/**
 * Where a region's number is drawn: centre x, y in bitmap pixels and the radius of the largest
 * circle that fits the region there.
 */
public class CenterEntry {
    public final int x;
    public final int y;
    public final int radius;

    public CenterEntry(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
