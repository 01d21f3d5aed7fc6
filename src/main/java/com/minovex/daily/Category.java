/*
 * Fixed list of category names whose array position serves as the category index.
 */
package com.minovex.daily;

public final class Category {
    public static final String[] CATEGORY_NAMES = {
            "New",
            "Mandala",
            "Flower",
            "Animal",
            "Cartoon",
            "Character",
            "Food",
            "Popular",
            "Festival",
            "Illustration"
    };

    public static final String DAILY_CATEGORY = "Daily";

    /**
     * Matches case-insensitively, so "mandala" gives 1, and names not in the list, including
     * DAILY_CATEGORY, give -1. name must not be null.
     */
    public static int indexOfCategory(String name) {
        for (int index = 0; index < CATEGORY_NAMES.length; index++) {
            if (CATEGORY_NAMES[index].toLowerCase().equals(name.toLowerCase())) {
                return index;
            }
        }
        return -1;
    }
}
