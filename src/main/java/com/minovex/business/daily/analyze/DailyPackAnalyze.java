/*
 * Sends pack-shown analytics at most once per pack name for the life of the process. Packs shown
 * from the daily screen and from the more screen are tracked in separate static lists, each
 * created on its first call.
 */
package com.minovex.business.daily.analyze;

import java.util.ArrayList;
import java.util.List;

import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.common.analyze.Analytics;

public class DailyPackAnalyze {

    private static List<String> shownPacks;
    private static List<String> moreShownPacks;

    public static void logDailyPackShown(String pack) {
        if (shownPacks == null) {
            shownPacks = new ArrayList<>();
        }
        // contains does a linear scan, so each check costs more as the number of distinct logged
        // packs grows.
        if (shownPacks.contains(pack)) return;

        // Only the daily path also sends the legacy home event keyed by the pack name.
        HomeAnalytics.getInstance().logEventOnceLegacy(pack, "explore_content", "show_normal", pack);
        Analytics.trackEventWithParams("scr_pack_v2", "show_pack_from_daily", "pack_" + pack);
        shownPacks.add(pack);
    }

    public static void logMorePackShown(String pack) {
        if (moreShownPacks == null) {
            moreShownPacks = new ArrayList<>();
        }
        if (moreShownPacks.contains(pack)) return;
        Analytics.trackEventWithParams("scr_pack_v2", "show_pack_from_more", "pack_" + pack);
        moreShownPacks.add(pack);
    }
}
