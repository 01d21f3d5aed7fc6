/*
 * Row type with no fields; its class alone marks the entry.
 */
package com.minovex.business.daily.everydayimg.other;

public class EmptyItem implements DailyListItem{
}
