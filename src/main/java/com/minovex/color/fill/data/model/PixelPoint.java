/*
 * Holds one integer x and y position as a data item.
 */
package com.minovex.color.fill.data.model;

public class PixelPoint extends DataItem {
    public int x;
    public int y;
}
