package com.minovex.business.daily.everydayimg.model;

import com.minovex.business.daily.everydayimg.other.DailyListItem;

/**
 * End footer row of the daily images, leading to the whole archive.
 */
public class SeeAllItem implements DailyListItem {
}
