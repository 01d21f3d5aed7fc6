/*
 * Turns time-ordered daily image items into a flat list with a month header before each new month,
 * and formats month and date labels. groupAll walks the items and inserts a MonthHeaderItem
 * whenever an item's month or year differs from the previous item's. groupAppend continues a list
 * that is already built: items in the same month as its last row are appended without a header,
 * and the rest go to groupAll. Month names come from a string-array resource that is loaded once
 * and cached in a static field.
 */
package com.minovex.business.daily.everydayimg.other;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.nobug.BuglyLogger;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthGrouper {

    /**
     * Filled by monthTitle on first use and never reset in this class.
     */
    private static String[] monthNames;

    /**
     * Expects allItems to continue where toList ended. With an empty list, or a last row that is
     * not an image (such as a header), it hands everything to groupAll, which starts with a
     * header.
     */
    public static void groupAppend(List<DailyImgItem> allItems, List<DailyListItem> toList) {
        int size = toList.size();
        if (size == 0) {
            groupAll(allItems, toList);
            return;
        }
        DailyListItem dailyListItem = toList.get(size - 1);
        if (!(dailyListItem instanceof DailyImgItem)) {
            groupAll(allItems, toList);
            return;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(((DailyImgItem) dailyListItem).timestamp);
        int lastMonth = instance.get(Calendar.MONTH);
        int lastYear = instance.get(Calendar.YEAR);

        // Counts the leading items in the last row's month. For example, with the last row in
        // March and items March, March, April, two are appended directly and groupAll gets the
        // April item under a new header.
        int itemCount = 0;
        for (DailyImgItem item : allItems) {
            instance.setTimeInMillis(item.timestamp);
            int month = instance.get(Calendar.MONTH);
            int year = instance.get(Calendar.YEAR);

            // Stops at the first different month, even if later items return to the last row's
            // month.
            if (month != lastMonth || year != lastYear) {
                break;
            }

            toList.add(item);
            itemCount++;
        }

        if (allItems.size() > itemCount) {
            // subList is a view over allItems, so allItems must not change structurally while
            // groupAll reads it.
            List<DailyImgItem> itemList = allItems.subList(itemCount, allItems.size());
            groupAll(itemList, toList);
        }

    }

    /**
     * Builds the same header groupAll would insert for this item's month, without adding it to any
     * list.
     */
    public static MonthHeaderItem buildHeader(DailyImgItem item) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(item.timestamp);
        int month = instance.get(Calendar.MONTH);
        int year = instance.get(Calendar.YEAR);

        MonthHeaderItem headerItem = new MonthHeaderItem();
        headerItem.month = month;
        headerItem.year = year;
        headerItem.title = monthTitle(year, month);
        return headerItem;
    }

    /**
     * 添加月份，并分组
     */
    public static void groupAll(List<DailyImgItem> items, List<DailyListItem> toList) {
        if (items == null || items.size() == 0) {
            return;
        }
        // -1 matches no Calendar month, so the first item always gets a header.
        int lastMonth = -1;
        int lastYear = -1;
        Calendar instance = Calendar.getInstance();
        for (DailyImgItem item : items) {
            instance.setTimeInMillis(item.timestamp);
            int month = instance.get(Calendar.MONTH);
            int year = instance.get(Calendar.YEAR);

            if (month != lastMonth || year != lastYear) {
                lastMonth = month;
                lastYear = year;
                MonthHeaderItem headerItem = new MonthHeaderItem();
                headerItem.month = month;
                headerItem.year = year;
                headerItem.title = monthTitle(year, month);
                toList.add(headerItem);
            }
            toList.add(item);
        }

    }

    /**
     * A timestamp on day 5 of month index 2 gives the array's third name, then " 5, " and the
     * year.
     */
    public static String formatDate(DailyImgItem item) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(item.timestamp);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int month = instance.get(Calendar.MONTH);
        int year = instance.get(Calendar.YEAR);
        return monthTitle(year, month) + " " + day + ", " + year;
    }

    public static String formatMonth(DailyImgItem item) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(item.timestamp);
        int month = instance.get(Calendar.MONTH);
        int year = instance.get(Calendar.YEAR);
        return monthTitle(year, month);
    }

    /**
     * month is Calendar's zero-based index into the array; year is not used.
     */
    private static String monthTitle(int year, int month) {
        if (monthNames == null) {
            monthNames = PbnApplicationLike.getInstance().getResources().getStringArray(R.array.pbn_common_month);
        }
        int cnt = monthNames == null ? 0 : monthNames.length;
        // If the array is too short, the case is reported and the one-based month number is
        // returned, so index 11 becomes "12".
        if (month >= cnt) {
            BuglyLogger.reportError("getMonthTitle error for month: " + month + ", Country: " + Locale.getDefault().getCountry() + ", MonthCnt: " + cnt, false, true);
            return (month % 12 + 1) + "";
        }
        return monthNames[month];
    }

}
