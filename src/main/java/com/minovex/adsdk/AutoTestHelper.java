/*
 * Supports test runs by dumping cached statistics to the debug log. uploadNextInitStatistic looks
 * for a file saved for the next init and, if it exists, processes it on a background thread. That
 * work parses each placement's stored units, refreshes their request, try-request and true-show
 * counts from AdStatistics, and logs them as JSON in chunks through logLongMessage. The file is
 * deleted only after every placement has been logged. logStatistics separately prints one line of
 * counts for each unit that has statistics.
 */
package com.minovex.adsdk;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.BackgroundExecutor;
import com.minovex.adsdk.common.Platform;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AutoTestHelper {

    static final String TEST_TAG = "testadsdk";

    private static final String AUTO_TEST_TAG = "ADSDK_AutoTest";

    private static AutoTestHelper instance;

    private static final int MAX_LOG_LENGTH = 100;

    private int pendingCount = 1;

    /**
     * Lazily creates the shared instance, with a second null check inside the lock so that
     * concurrent first calls build only one.
     */
    public static AutoTestHelper getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new AutoTestHelper();
                }
            }
        }
        return instance;
    }


    public AdAdapter createAdapter(Platform platform, Application application, String adId) {
        return null;
    }


    void handleAdUnit(PlacementAdUnits config, AdUnit adUnit){
    }

    /**
     * Does nothing when the storage directory is unavailable or the cache file is absent. The
     * parsing and logging happen on BackgroundExecutor, off the caller's thread.
     */
    public void uploadNextInitStatistic() {

        try {
            File dir = AdStatistics.getStorageDir();
            if (dir == null)
                return;

            AdLog.logDebug(AUTO_TEST_TAG, "getStorageFileParentPath dir = " + dir.getPath());

            File file = new File(dir, "adsdk_statistic_next_init");
            if (file.exists())
                BackgroundExecutor.execute(() -> uploadCachedStatistics(file));

        } catch (Exception e) {
            e.printStackTrace();
            AdLog.logError(AUTO_TEST_TAG,
                    " 2 exception  " + e.getMessage() + "   cause = " + e.getCause());
        }

    }


    /**
     * The stored object is expected to be a JSON string; a wrong type, bad JSON or a non-numeric
     * count throws. That exception is caught, and the delete is skipped, so the file is still
     * there for the next call.
     */
    private static void uploadCachedStatistics(File file) {
        try {

            Object stat = ObjectFileStore.loadObject("adsdk_statistic_next_init");

            Map<String, String> statMaps = AdStatistics.getAllPlacementKeys((new JSONObject((String) stat)));

            Set<Map.Entry<String, String>> statEntries = statMaps.entrySet();

            for (Map.Entry<String, String> entry : statEntries) {

                String jsonValue = entry.getValue();
                if (!TextUtils.isEmpty(jsonValue)) {

                    List<AdUnit> adUnits = AdStatisticJson.parseAdUnits(jsonValue);

                    for (int i = 0, size = adUnits.size(); i < size; i++) {
                        AdUnit unit = adUnits.get(i);

                        // Stored counters are replaced with the current counts from AdStatistics,
                        // which are parsed from strings, before the units are serialized back to
                        // JSON.
                        unit.request_statistic = Long.valueOf(AdStatistics.getRequestCount(unit));
                        unit.setTry_request_statistic(Long.valueOf(AdStatistics.getTryRequestCount(unit)));
                        unit.true_show_statistic = Long.valueOf(AdStatistics.getTrueShowCount(unit));
                    }

                    logLongMessage( AUTO_TEST_TAG + "  ==== ", AdStatisticJson.serializeAdUnits(adUnits));
                }
            }

            // Deleting only after all placements are logged means a failure partway leaves the
            // cache file in place.
            if (file.delete())
                AdLog.logDebug(AUTO_TEST_TAG, " NEXT_INIT  start upload ,delete cache file ");

        } catch (Exception e) {
            e.printStackTrace();
            AdLog.logError(AUTO_TEST_TAG,
                    " 1 exception  " + e.getMessage() + "   cause = " + e.getCause());
        }

    }


    /**
     * Splits the message into pieces no longer than 2001 minus the tag length. Example: a
     * 20-character tag allows 1981 characters per piece, so a 4000-character message logs as 1981,
     * 1981 and 38 characters.
     */
    public static void logLongMessage(String tag, String message) {

        int maxLogLength = 2001 - tag.length();
        while (message.length() > maxLogLength) {
            AdLog.logDebug(tag, message.substring(0, maxLogLength));
            message = message.substring(maxLogLength);
        }
        AdLog.logDebug(tag, message);
    }


    /**
     * Skips units that AdStatistics reports as having no statistics, and prints id, request count,
     * fill count, no-fill count and true-show count.
     */
    public static void logStatistics(List<AdUnit> adUnits) {

        if (adUnits == null)
            return;

        for (int i = 0, size = adUnits.size(); i < size; i++) {

            AdUnit unit = adUnits.get(i);

            if (AdStatistics.hasNoStatistics(unit)) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ad_type", unit.getAdType().name);
            bundle.putString("platform", unit.getPlatform().name);
            bundle.putString("unit_priority", "" + unit.getPriority());

            String requestCount = AdStatistics.getRequestCount(unit);

            String fillCount;

            // When the Facebook or InMobi check says true shows exceed fills, the true-show count
            // is printed as the fill count.
            if (AdStatistics.isFacebookTrueShowExceedsFill(unit)) {
                fillCount = "" + unit.true_show_statistic;
            } else if (AdStatistics.isInmobiTrueShowExceedsFill(unit)) {
                fillCount = "" + unit.true_show_statistic;
            } else {
                fillCount = "" + unit.fill_statistic;
            }

            AdLog.logDebug(AUTO_TEST_TAG,
                    unit.getAdUnitIdNoPlatform() + "  " + requestCount + "  " + fillCount + "  "
                            + unit.no_fill_statistic + "  "
                            + unit.true_show_statistic);
        }
    }
}
