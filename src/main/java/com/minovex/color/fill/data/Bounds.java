/*
 * Tracks an inclusive integer bounding box with one-letter serialized field names: reset seeds it
 * at a single point, expand pushes whichever edges a new point lies beyond, and the size getters
 * count both edge cells.
 */
package com.minovex.color.fill.data;

import com.google.gson.annotations.SerializedName;

final public class Bounds {
    @SerializedName("a")
    public int maxY;
    @SerializedName("b")
    public int minX;
    @SerializedName("c")
    public int maxX;
    @SerializedName("d")
    public int minY;
    @SerializedName("e")
    public Integer colorId;

    public void expand(int x, int y) {
        if (x < minX) {
            minX = x;
        }
        if (x > maxX) {
            maxX = x;
        }
        if (y < minY) {
            minY = y;
        }
        if (y > maxY) {
            maxY = y;
        }
    }

    public void reset(int x, int y) {
        minX = maxX = x;
        minY = maxY = y;
    }

    public int getHeight() {
        // Inclusive span, so minY 3 and maxY 5 give a height of 3.
        return maxY - minY + 1;
    }

    public int getWidth() {
        return maxX - minX + 1;
    }
}
