/*
 * Row state that wraps a DailyImgItem with selection, finish, unlock and empty flags.
 */
package com.minovex.business.daily.everydayimg.other;

public class DailyStatusItem implements DailyListItem{
    public boolean isSelected;
    public boolean isFinished;
    public DailyImgItem item;
    public boolean isUnlocked;
    public boolean isEmpty;
}
