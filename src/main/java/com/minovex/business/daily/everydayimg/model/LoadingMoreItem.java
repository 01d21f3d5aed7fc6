package com.minovex.business.daily.everydayimg.model;

import com.minovex.business.daily.everydayimg.other.DailyListItem;

/**
 * Footer row shown while the next page of daily images loads.
 */
public class LoadingMoreItem implements DailyListItem {
}
