/*
 * Carries the data of a coloring event: the image, its category and a category list, plus marker
 * values for news and bonus items.
 */
package com.minovex.data.userachieve.event;

import com.minovex.data.userachieve.AchieveEventData;

import java.util.List;

public class ColoredEventData extends AchieveEventData {
    public String image;
    public List<String> categories;
    public String category;

    public ColoredEventData() {
        image = "";
        category = "";
    }

    public static final String NEWS = "news";
    public static final String BONUS = "bonus";
    public static final String EMPTY = "";
}
