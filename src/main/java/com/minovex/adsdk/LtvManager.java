/*
 * Tracks ad revenue (LTV) earned on the device and logs analytics events as it grows.
 * calculateTotalLtv turns ad units' true-show counts and eCPM into revenue, and appendLtv adds it
 * to a running total kept as one JSON object in a file: the total, the baseline for repeat events,
 * the list of revenue limits with their upload flags and the last limit reported. Limits come from
 * AdHelper's floor prices and are merged into the stored list on each append; each append fires at
 * most one threshold event and one repeat event. Price lists are saved and loaded separately, and
 * the public entry points run their file work on BackgroundExecutor.
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdConfigStore;
import com.minovex.adsdk.common.BackgroundExecutor;
import com.minovex.adsdk.common.Platform;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LtvManager {

    static final String LOG_TAG = "ADSDK_LTVManager";

    /**
     * File name of the running LTV object; appendLtv checks for it under
     * AdStatistics.getStorageDir() and reads and writes it through ObjectFileStore by the same
     * name.
     */
    static final String LTV_STATISTIC_FILE = "adsdk_statistic_ltv";
    static final String EVERY_LTV_STATISTIC_FILE = "adsdk_statistic_every_ltv";

    /**
     * Keys of the stored object: limit_report holds entries {limit, upload}, where upload true
     * means the limit no longer triggers an event; upload_latest_threshold is the last limit
     * reported; ltv is the running total.
     */
    static final String KEY_LIMIT_REPORT = "limit_report";
    static final String KEY_UPLOAD = "upload";
    static final String KEY_LIMIT = "limit";
    static final String KEY_UPLOAD_LATEST_THRESHOLD = "upload_latest_threshold";
    static final String KEY_LTV = "ltv";

    /**
     * 安装天数
     */
    static final int DAYS_3 = 3;
    static final int DAYS_7 = 7;
    static final int DAYS_14 = 14;
    static final int DAYS_30 = 30;
    static final int DAYS_60 = 60;
    static final int DAYS_90 = 90;
    static final int DAYS_120 = 120;
    static final int DAYS_180 = 180;
    /**
     * Returned by getInstallDays when install age cannot be found; checkUploadThreshold then sends
     * no threshold event.
     */
    static final int NO_DAYS = -1;
    /**
     * Holds the total at the last repeat event; reportRepeatLtv measures growth from it.
     */
    static final String KEY_REPORT_REPEAT_LTV = "report_repeat_ltv";
    /**
     * Growth step that triggers a repeat event, refreshed from AdHelper's price factor at the
     * start of every appendLtv; -1 turns repeat events off. It also forms the repeat event's name.
     */
    private static double repeatThreshold = -1;

    /**
     * Builds "grt_al_{days}_{n}" with n = (int)(threshold * 10000 + 2). For days 7 and threshold
     * 0.05: 0.05 * 10000 + 2 = 502, giving "grt_al_7_502".
     */
    private static String buildEventName(int days, double threshold) {
        //grt_al_{days}_{threshold}
        String days_str = days + "";
        if (!TextUtils.isEmpty(days_str)) {
            days_str = days_str
                    .replaceAll("٠", "0")
                    .replaceAll("١", "1")
                    .replaceAll("٢", "2")
                    .replaceAll("٣", "3")
                    .replaceAll("٤", "4")
                    .replaceAll("٥", "5")
                    .replaceAll("٦", "6")
                    .replaceAll("٧", "7")
                    .replaceAll("٨", "8")
                    .replaceAll("٩", "9");
        }

        // The int cast truncates toward zero, dropping any fractional part.
        String r = (int) ((threshold * 10000 + 2)) + "";
        // Locale.US keeps the %d digits ASCII whatever the device locale.
        return String.format(Locale.US, "grt_al_%d_%s", Integer.valueOf(days_str), r);
    }

    private static boolean isFacebookBidding(AdUnit adUnit) {
        return (adUnit.haveBidders() && adUnit.getPlatform() == Platform.FACEBOOK);
    }

    /**
     * Sums revenue over all units as true shows times eCPM divided by 1000; 200 true shows at eCPM
     * 1.5 give 200 * 1.5 / 1000 = 0.3. An empty list gives 0.
     */
    public static double calculateTotalLtv(List<AdUnit> allAdUnits) {
        double totalLtv = 0;

        for (AdUnit adUnit : allAdUnits) {
            // 真实展示营收 = 真实展示成功次数*千次真实展示营收
            // total ltv = true show counts * fb bidding ecpm / 1000
            double every_ltv;
            // Units that pass isFacebookBidding use their facebook_bidding_ltv_ecpm field instead
            // of ecpm.
            if (isFacebookBidding(adUnit)) {
                every_ltv = adUnit.true_show_statistic * adUnit.facebook_bidding_ltv_ecpm / 1000;
                AdLog.debug(LOG_TAG, "   adunitid = " + adUnit.getAdUnitId() + "  facebook_bidding_ltv_ecpm = " + adUnit.facebook_bidding_ltv_ecpm);
            } else {
                every_ltv = adUnit.true_show_statistic * adUnit.ecpm / 1000;
            }
            logLtvValue(adUnit, every_ltv);
            totalLtv += every_ltv;
        }
        return totalLtv;

    }

    /**
     * Debug logging only; a zero value logs just the unit id and ecpm.
     */
    private static void logLtvValue(AdUnit adUnit, double every_ltv) {
        if (every_ltv != 0) {
            if (isFacebookBidding(adUnit)) {
                AdLog.debug(LOG_TAG, " create LTV value ,  adunitid = " + adUnit.getAdUnitId() + "  true_show_statistic = " + adUnit.true_show_statistic + "  fb_bidding ecpm = " + adUnit.facebook_bidding_ltv_ecpm);
            } else {
                AdLog.debug(LOG_TAG, " create LTV value ,  adunitid = " + adUnit.getAdUnitId() + "  true_show_statistic = " + adUnit.true_show_statistic + "   ecpm = " + adUnit.ecpm);
            }
        } else {
            AdLog.debug(LOG_TAG, "   adunitid = " + adUnit.getAdUnitId() + "  ecpm = " + adUnit.ecpm);

        }
    }

    /**
     * Adds ltv to the stored total, fires any due events and rewrites the whole object. On the
     * first call (no file yet) it only creates the file with this ltv and limits from the floor
     * prices, so no event fires until a later call.
     */
    public static void appendLtv(double ltv) {
        repeatThreshold = AdHelper.getInstance().getPriceFactor();
        //load file
        File parentDir = AdStatistics.getStorageDir();
        // Without a storage directory this ltv is dropped, not kept for later.
        if (parentDir == null) {
            return;
        }
        File file = new File(parentDir, LTV_STATISTIC_FILE);
        try {
            if (!file.exists()) {
                createLtvFile(ltv, LTV_STATISTIC_FILE, file);

            } else {
                // load local content
                Object object = ObjectFileStore.loadObject(LTV_STATISTIC_FILE);
                if (object instanceof String) {
                    String content = (String) object;
                    AdLog.debug(LOG_TAG, " from local file get content    = " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    double local_ltv = jsonObject.optDouble(KEY_LTV, 0);
                    jsonObject.remove(KEY_LTV);
                    // From here on ltv is the running total (stored plus new), and both kinds of
                    // event are judged against it.
                    ltv += local_ltv;

                    jsonObject.put(KEY_LTV, ltv);
                    JSONArray jsonArray = jsonObject.optJSONArray(KEY_LIMIT_REPORT);
                    //ltv重复上报
                    double global_reportRepeatLTV = jsonObject.optDouble(KEY_REPORT_REPEAT_LTV, 0);
                    // 首次
                    if (global_reportRepeatLTV == 0) {
                        // The baseline is 0 for a file made by createLtvFile, so it jumps to the
                        // current total; reportRepeatLtv then sees no growth on this call, and the
                        // first repeat event needs repeatThreshold more revenue after this.
                        jsonObject.put(KEY_REPORT_REPEAT_LTV, ltv);
                        AdLog.debug(LOG_TAG, " not exists report_repeat_ltv  copy ltv to this param");
                    }

                    if (repeatThreshold != -1) {
                        reportRepeatLtv(jsonObject, ltv);
                    }
                    // A file without limit_report (floor prices were null when it was made) gets
                    // one now from the current floor prices; thresholds are first checked on the
                    // next call.
                    if (jsonArray == null) {
                        saveLimitReport(jsonObject);

                    } else {
                        // Stored limits plus any new floor prices are appended to jsonArray, which
                        // is the same array object held inside jsonObject, so the additions are
                        // saved.
                        List<Double> serverLimits = parseLimits(jsonArray);

                        List<Double> mergeServerLimits = mergeServerLimits(serverLimits);
                        jsonArray = mergeLimits(jsonObject, jsonArray, mergeServerLimits);

                        // sortByField returns a new array holding the same entry objects, so
                        // upload flags set in checkUploadThreshold land in the stored
                        // limit_report, while the stored array keeps its unsorted order.
                        jsonArray = AdStatisticJson.sortByField(jsonArray, KEY_LIMIT, false);
                        checkUploadThreshold(ltv, jsonArray, jsonObject);
                    }

                    AdLog.debug(LOG_TAG, "\n save to file content  = " + jsonObject.toString());
                    ObjectFileStore.saveObject(jsonObject.toString(), LTV_STATISTIC_FILE);
                } else {
                    // Non-string stored content leaves the file as it is, so this call's ltv is
                    // not added.
                    AdLog.debug(LOG_TAG, " from local file read content not string   = " + object.toString());
                }
            }

        } catch (Exception e) {
            // Any failure in reading, parsing or saving is caught here; the caller gets no signal
            // and this call's ltv is not written.
            e.printStackTrace();
            AdLog.error(LOG_TAG, "appendLTV2File() exception  message = " + e.getMessage() + "  cause = " + e.getCause());
        }
    }

    /**
     * 重复上报
     */
    private static void reportRepeatLtv(JSONObject jsonObject, double ltv) throws JSONException {
        // Growth since the last repeat event. With repeatThreshold 0.05, baseline 0.10 and total
        // 0.16 give 0.06 >= 0.05, so "grt_al_5" is logged and the baseline moves to 0.16. Only one
        // event fires even when growth spans several steps, because the baseline jumps to the full
        // total.
        double local_reportRepeatLTV = jsonObject.optDouble(KEY_REPORT_REPEAT_LTV, 0);
        double threshold = ltv - local_reportRepeatLTV;
        if (threshold > 0) {
            if (threshold >= repeatThreshold) {

                String eventName = "grt_al_" + (int) (repeatThreshold * 100);
                AdLog.debug(LOG_TAG, "========");
                AdLog.debug(LOG_TAG, "ltvReportRepeat()  upload evnet  " + eventName + " ,   area_newProductLtv =  " + threshold);
                AdLog.debug(LOG_TAG, "========");
                Bundle bundle = new Bundle();
                AdHelper.getInstance().logEvent(true, eventName, bundle, true);

                jsonObject.remove(KEY_REPORT_REPEAT_LTV);
                jsonObject.put(KEY_REPORT_REPEAT_LTV, ltv);
            }
        }
    }

    /**
     * Creates the initial object: the first ltv, a repeat baseline of 0 and, when floor prices are
     * available, limit_report.
     */
    private static void createLtvFile(double ltv, String fileName, File file) throws IOException, JSONException {
        file.createNewFile();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(KEY_LTV, ltv);

        jsonObject.put(KEY_REPORT_REPEAT_LTV, 0);

        saveLimitReport(jsonObject);

        AdLog.debug(LOG_TAG, " save to file content = " + jsonObject.toString());
        ObjectFileStore.saveObject(jsonObject.toString(), fileName);
    }

    /**
     * Expects jsonArray sorted by ascending limit. It reports the first entry that is unflagged,
     * reached by totalLTV and followed by an entry that is not reached, so only the highest limit
     * crossed fires and lower limits passed on the way stay unflagged. With unflagged limits 0.1,
     * 0.5, 1.0 and total 0.6: 0.1 is skipped because 0.5 is also reached, 0.5 is flagged and
     * reported, and 1.0 is not reached.
     */
    private static void checkUploadThreshold(double totalLTV, JSONArray jsonArray, JSONObject jsonObject) throws JSONException {
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = jsonArray.getJSONObject(i);

            boolean upload = obj.optBoolean(KEY_UPLOAD, false);
            double limit = obj.optDouble(KEY_LIMIT, 0);
            if (!upload) {

                if (totalLTV >= limit) {

                    if (i + 1 < len) {
                        JSONObject next = jsonArray.getJSONObject(i + 1);
                        double next_limit = next.optDouble(KEY_LIMIT, 0);
                        if (totalLTV >= next_limit) {
                            continue;
                        }
                    }

                    // The flag is set before the install-days check, so with unknown install age
                    // the limit is used up without an event.
                    obj.put(KEY_UPLOAD, true);
                    AdLog.debug(LOG_TAG, "upload threshold totalLTV = " + totalLTV + " limit = " + limit);

                    int installDays = getInstallDays();
                    if (installDays != -1) {
                        saveUploadThreshold(jsonObject, limit);

                        uploadLtvEvent(totalLTV, limit);
                    } else {
                        AdLog.debug(LOG_TAG, " insall days = -1  old user not upload ");
                    }
                    // Returning here caps threshold events at one per call.
                    return;
                }
            }
        }
    }

    private static void saveUploadThreshold(JSONObject jsonObject, double limit) throws JSONException {
        jsonObject.remove(KEY_UPLOAD_LATEST_THRESHOLD);
        jsonObject.put(KEY_UPLOAD_LATEST_THRESHOLD, limit);
    }

    /**
     * Every entry must hold a numeric limit, or getDouble throws and appendLtv abandons the call.
     * Null input gives null.
     */
    private static List<Double> parseLimits(JSONArray limitsReportJsonArray) throws JSONException {

        if (limitsReportJsonArray == null) {
            return null;
        }
        List<Double> result = new ArrayList<>();
        for (int i = 0; i < limitsReportJsonArray.length(); i++) {
            JSONObject jsonObject = limitsReportJsonArray.getJSONObject(i);
            double p = jsonObject.getDouble(KEY_LIMIT);
            result.add(p);
        }

        return result;
    }

    /**
     * Appends floor prices missing from localLimits to that same list and returns it; matching
     * uses Double.equals. A null or empty floor-price list leaves the local list unchanged.
     */
    private static List<Double> mergeServerLimits(List<Double> localLimits) {
        List<Double> serverLimits = AdHelper.getInstance().getFloorPrices();
        if (serverLimits == null || serverLimits.size() == 0) {
            return localLimits;
        }

        if (localLimits == null) {
            return localLimits;
        }
        // server limit 加入
        int len = serverLimits.size();
        for (int i = 0; i < len; i++) {
            double p = serverLimits.get(i);
            if (!localLimits.contains(p)) {
                localLimits.add(p);
            }
        }

        return localLimits;
    }

    private static boolean limitsChanged(List<Double> localLimits) {
        List<Double> serverLimits = AdHelper.getInstance().getFloorPrices();

        if (localLimits == null || serverLimits == null) {
            return false;
        }
        // 先比较数量,如果数量不一致
        if (localLimits.size() != serverLimits.size()) {
            return true;
        }

        int len = localLimits.size();
        for (int i = 0; i < len; i++) {
            if (!serverLimits.contains(localLimits.get(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Appends an entry to gameJsonArray for each limit it does not already hold, mutating and
     * returning that same array. A new limit at or below the last reported one starts flagged, so
     * it never fires: with 0.5 last reported, a new 0.3 starts true and a new 0.8 false. With
     * nothing reported yet (-1) every new entry starts false.
     */
    private static JSONArray mergeLimits(JSONObject jsonObject, JSONArray gameJsonArray, List<Double> gameLimits) throws JSONException {
        double latestUploadThreshold_Limit = jsonObject.optDouble(KEY_UPLOAD_LATEST_THRESHOLD, -1);

        int len = gameLimits.size();
        for (int i = 0; i < len; i++) {
            double p = gameLimits.get(i);
            if (!containsLimit(gameJsonArray, p)) {
                JSONObject object = new JSONObject();
                object.put(KEY_LIMIT, p);
                if (latestUploadThreshold_Limit != -1 && p <= latestUploadThreshold_Limit) {
                    object.put(KEY_UPLOAD, true);
                } else {
                    object.put(KEY_UPLOAD, false);
                }
                gameJsonArray.put(object);
            }
        }

        return gameJsonArray;
    }

    /**
     * Accepts a stored limit as either an Integer or a Double; any other type leaves curLimit at
     * -1. An entry without a limit key makes get throw.
     */
    private static boolean containsLimit(JSONArray jsonArray, double newLimit) throws JSONException {
        if (jsonArray == null) {
            return false;
        }

        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            Object object = jsonObject.get(KEY_LIMIT);
            double curLimit = -1;
            if (object instanceof Integer) {
                curLimit = (int) object;
            } else if (object instanceof Double) {
                curLimit = (double) object;
            }

            if (curLimit == newLimit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds limit_report from the floor prices, every entry unflagged and sorted smallest first.
     * Null floor prices leave the object without the key; an empty list stores an empty array.
     */
    private static void saveLimitReport(JSONObject jsonObject) throws JSONException {
        List<Double> serverLimits = AdHelper.getInstance().getFloorPrices();
        if (serverLimits == null) {
            return;
        }

        JSONArray array = new JSONArray();
        int len = serverLimits.size();
        for (int i = 0; i < len; i++) {
            JSONObject obj = new JSONObject();
            obj.put(KEY_LIMIT, serverLimits.get(i));
            obj.put(KEY_UPLOAD, false);
            array.put(obj);
        }

        AdLog.debug(LOG_TAG, " put server  ltv_report_limit to local");
        array = AdStatisticJson.sortByField(array, KEY_LIMIT, false);
        jsonObject.put(KEY_LIMIT_REPORT, array);
    }

    /**
     * Logs the threshold event with the total as the string extra "ad_ltv"; its name combines the
     * install-day bucket and the limit through buildEventName. getInstallDays is recomputed at
     * each use.
     */
    private static void uploadLtvEvent(double total_ltv, double threshold) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_ltv", total_ltv + "");

        AdLog.debug(LOG_TAG, " final realy upload，========= start  =========== ");
        AdLog.debug(LOG_TAG, " ad_ltv =  " + total_ltv);
        AdLog.debug(LOG_TAG, " threshold =  " + threshold);
        AdLog.debug(LOG_TAG, " installdays =  " + getInstallDays());
        AdLog.debug(LOG_TAG, " event_name =  " + buildEventName(getInstallDays(), threshold));
        AdLog.debug(LOG_TAG, "final realy upload，========= end =========== ");
        AdHelper.getInstance().logEvent(true, buildEventName(getInstallDays(), threshold), bundle, true);
    }

    /**
     * Resolves install age in whole days from AdHelper.cachedInstallTime, then
     * AdConfigStore.getDaysSinceInstall, then AdHelper's install time, with -1 at each step
     * meaning unknown. The count is then raised to a bucket: under 3 days gives 3, under 7 gives
     * 7, and so on up to under 180 giving 180. Thus 10 days gives 14, while 200 days is returned
     * as 200.
     */
    private static int getInstallDays() {
        long cachedInstallTime = AdHelper.cachedInstallTime;
        int installDays;
        if (cachedInstallTime == -1L) {
            installDays = AdConfigStore.getDaysSinceInstall(AdHelper.getApplication());
            if (installDays == -1) {
                long installTime = AdHelper.getInstance().getInstallTime();
                if (installTime == -1L) {
                    installDays = -1;
                } else {
                    long unCurMs = System.currentTimeMillis() - installTime;
                    // Integer division drops partial days, so 47 hours gives 1 day.
                    installDays = (int) (unCurMs / 86400000L);
                }
            }
        } else {
            long unCurMs = System.currentTimeMillis() - cachedInstallTime;
            installDays = (int) (unCurMs / 86400000L);
        }

        if (installDays == -1) {
            return NO_DAYS;
        }

        if (installDays < 3) {
            return DAYS_3;
        }
        if (installDays < 7) {
            return DAYS_7;
        }

        if (installDays < 14) {
            return DAYS_14;
        }

        if (installDays < 30) {
            return DAYS_30;
        }

        if (installDays < 60) {
            return DAYS_60;
        }

        if (installDays < 90) {
            return DAYS_90;
        }
        if (installDays < 120) {
            return DAYS_120;
        }
        if (installDays < 180) {
            return DAYS_180;
        }
        return installDays;
    }

    /**
     * Serializes and saves on the background executor; the list is captured by reference and read
     * there later.
     */
    public static void savePrices(final List<AdRevenueInfo> prices) {
        BackgroundExecutor.execute(() -> savePriceToFile(prices));
    }

    /**
     * Called on the background executor's thread, and only with a non-empty list.
     */
    interface PriceCallback {
        void onPricesLoaded(List<AdRevenueInfo> prices);
    }

    /**
     * serializePrices returns "" only for a null list; an empty list gives "[]", which is saved.
     */
    private static void savePriceToFile(List prices) {
        try {
            String pricesStr = AdStatisticJson.serializePrices(prices);
            if (TextUtils.isEmpty(pricesStr)) {
                AdLog.debug(LOG_TAG, "savePrice2File()  price null");
                return;
            }
            boolean saved = ObjectFileStore.saveObject(pricesStr, getPriceFileName());
            if (saved) {
                AdLog.debug(LOG_TAG, "savePrice2File() success  = " + pricesStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(LOG_TAG, "savePrice2File() exception   = " + e.getMessage());
        }
    }

    private static String getPriceFileName() {
        return "adsdk_statistic_ad_price";
    }

    /**
     * Loads and parses on the background executor; the callback is skipped when there is no stored
     * content, parsing fails or the list is empty.
     */
    public static void loadPrices(final PriceCallback callback) {
        BackgroundExecutor.execute(() -> loadPriceFromFile(callback));
    }

    private static void loadPriceFromFile(PriceCallback callback) {
        try {
            Object object = ObjectFileStore.loadObject(getPriceFileName());
            if (object != null) {
                String json = object.toString();

                List<AdRevenueInfo> prices = AdStatisticJson.parsePrices(json);

                if (callback != null && prices != null && prices.size() > 0) {
                    callback.onPricesLoaded(prices);
                }

            } else {
                AdLog.debug(LOG_TAG, "getPriceFromFile() not have price");
            }

        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(LOG_TAG, "getPriceFromFile()  exception  = " + e.getMessage());
        }
    }

    /**
     * Computes and appends revenue on the background executor, so the caller returns before the
     * file is updated.
     */
    public static void saveAdUnitLtv(List<AdUnit> adUnitList) {
        BackgroundExecutor.execute(() -> accumulateLtv(adUnitList));
    }

    static private void accumulateLtv(List adUnitList) {
        appendLtv(calculateTotalLtv(adUnitList));
    }
}
