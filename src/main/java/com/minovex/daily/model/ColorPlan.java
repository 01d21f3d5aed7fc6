/*
 * Set of area ids painted with one color string, with JSON names matching the fields.
 */
package com.minovex.daily.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class ColorPlan {

    @SerializedName("areas")
    public HashSet<Integer> areas;

    @SerializedName("color")
    public String color;

}
