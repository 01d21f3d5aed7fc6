/*
 * Header row with a zero-based Calendar month, its year and the display title.
 */
package com.minovex.business.daily.everydayimg.other;

public class MonthHeaderItem implements DailyListItem{
    public int month;
    public int year;
    public String title;
}
