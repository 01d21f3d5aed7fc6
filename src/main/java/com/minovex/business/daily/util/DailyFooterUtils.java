/*
 * Static helpers for the daily list screens: countdown and duration text, adding a clickable
 * footer row, and filling the tomorrow tip label. addFooter relies on
 * DailyListHelper.MIN_ITEM_COUNT to decide whether a list is long enough to get a footer.
 */
package com.minovex.business.daily.util;

import android.view.View;
import android.widget.TextView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.daily.util.item.ClickableDailyItem;
import com.minovex.common.adapter.MultiTypeAdapter;

import java.util.Locale;

public class DailyFooterUtils {

    /**
     * Returns the time left until 23:59:59 as HH:MM:SS, padding each part to two digits. For
     * example, 14:05:30 gives 9, 54 and 29, which become "09:54:29". Inputs are expected in clock
     * ranges, 0 to 23 and 0 to 59.
     */
    public static StringBuilder formatCountdown(int hour, int minute, int second) {
        int hoursLeft = 23 - hour;
        int minutesLeft = 59 - minute;
        int secondsLeft = 59 - second;
        StringBuilder sb = new StringBuilder();
        if (hoursLeft < 10) {
            sb.append("0");
        }
        sb.append(hoursLeft).append(":");

        if (minutesLeft < 10) {
            sb.append("0");
        }
        sb.append(minutesLeft).append(":");

        if (secondsLeft < 10) {
            sb.append("0");
        }
        sb.append(secondsLeft);
        return sb;
    }


    /**
     * Splits the duration into whole days and the remaining hours, and drops the minutes. For
     * example, 90,000,000 ms is 90,000 s, which is 25 h, so the result is 1 day and 1 hour,
     * followed by the day and hour suffixes.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return String.format(Locale.ENGLISH, "%d", hours / 24) + "天"
                + String.format(Locale.ENGLISH, "%d", hours % 24) + "小时";
    }

    public static void addFooter(MultiTypeAdapter listAdapter, View.OnClickListener clickListener, int footerRes) {
        // Lists with fewer than MIN_ITEM_COUNT items get no footer, and the adapter is left
        // untouched.
        if(listAdapter.getItemCount() < DailyListHelper.MIN_ITEM_COUNT) {
            return;
        }

        // footerRes serves as the item's layout id, so it must be a layout resource.
        ClickableDailyItem item = new ClickableDailyItem(footerRes);
        item.setClickListener(clickListener);
        listAdapter.addItem(item);
        listAdapter.notifyDataSetChanged();

    }

    public static void setTomorrowTip(View tomorrowTip) {
        // Puts a space after every colon in the localized string before it is shown.
        String tips = PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_tommorrow_free_pic).replace(":", ": ");
        TextView tv_time_tip = tomorrowTip.findViewById(R.id.tv_time_tip);
        tv_time_tip.setText(tips);
    }


}
