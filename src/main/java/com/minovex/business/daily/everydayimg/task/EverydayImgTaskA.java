/*
 * Implements DailyListItem with no members, so it adds no state or behavior.
 */
package com.minovex.business.daily.everydayimg.task;

import com.minovex.business.daily.everydayimg.other.DailyListItem;

public class EverydayImgTaskA implements DailyListItem {

}
