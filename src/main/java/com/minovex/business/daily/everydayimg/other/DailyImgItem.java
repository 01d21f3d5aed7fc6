/*
 * Plain data row for one daily image; MonthGrouper reads its timestamp to group rows by month.
 */
package com.minovex.business.daily.everydayimg.other;

import com.minovex.data.db.entities.ImgEntity;

public class DailyImgItem implements DailyListItem{
    public int type;
    public long timestamp;
    public ImgEntity image;
    public String label;
    public int dayOfMonth;
}
