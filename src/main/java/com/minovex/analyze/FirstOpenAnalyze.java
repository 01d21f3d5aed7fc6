/*
 * Records the first-touch source of the day's first launch into LaunchParams. It compares the
 * stored last-open timestamp with now by calendar day, and it overwrites that timestamp with the
 * current time on every call. Only when no earlier open happened that day does it set extraKey and
 * extraValue, taking them from the notification flag or from the deep link's action and
 * parameters.
 */
package com.minovex.analyze;

import com.minovex.analyze.AppLaunchAnalyze.LaunchParams;
import com.minovex.common.link.LinkData;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import java.util.Calendar;

public class FirstOpenAnalyze {
    private static final String lastOpenKey = "main_last_open_timestamp";

    public static void fillFirstTouchSource(boolean fromNotification, LinkData linkData, LaunchParams params) {
        long nowMills = System.currentTimeMillis();

        long lastOpenDate = Prefs.getLong(lastOpenKey, 0);

        boolean hasOpenedToday = false;
        // A stored 0 means there was no previous open, so the very first launch counts as not
        // opened today.
        if (lastOpenDate != 0) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(nowMills);

            Calendar lastDate = Calendar.getInstance();
            lastDate.setTimeInMillis(lastOpenDate);

            hasOpenedToday = DateUtils2.isSameDayCalendars(lastDate, now);
        }

        // The timestamp is saved before the branch, so a second launch on the same day sees
        // today's timestamp and leaves params untouched.
        Prefs.putLong(lastOpenKey, nowMills);

        // update firsttouch source when it has not opened yet today
        if (!hasOpenedToday) {
            // A notification launch takes precedence over any deep link. A deep link whose action
            // is not coloring, bonus or hints leaves params unchanged, and so does a null link.
            if (fromNotification) {
                params.extraKey = "first_touch_notify";
                params.extraValue = null;
            } else {
                if (linkData != null) {
                    if ("coloring".equals(linkData.getAction())) {
                        params.extraKey = "first_touch_pic_deeplink";
                        params.extraValue = linkData.getParam("id", "");
                    } else if ("bonus".equals(linkData.getAction())) {
                        params.extraKey = "first_touch_deeplink";
                        params.extraValue = linkData.getParam("linkid", "");

                        PbnAnalyze.UserStatusEvents.logStatusTag(params.extraValue);
                    } else if ("hints".equals(linkData.getAction())) {
                        params.extraKey = "first_touch_bonushint";
                        params.extraValue = linkData.getParam("linkid", "");

                        PbnAnalyze.UserStatusEvents.logFirstTouchBonusHint(params.extraValue);
                    }
                }
            }
        }
    }

}
