/*
 * Marker interface with no methods, shared by the daily list row types.
 */
package com.minovex.business.daily.everydayimg.other;

public interface DailyListItem {

}
