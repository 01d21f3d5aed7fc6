/*
 * Holds start and end regions and colors with a progress value.
 */
package com.minovex.color.fill.data.model;

public class ColorRegion extends DataItem {
    public int startRegion;
    public int endRegion;
    public Integer startColor;
    public Integer endColor;
    public float progress;
}
