/*
 * Keeps per-placement ad unit counters (requests, fills, shows, clicks and load costs) in a JSON
 * file under the app's files directory, and later reports each unit as one summary event. The load
 * strategy string picks the mode. "next_init" collects into one file that the next init uploads
 * and deletes. Any other value is parsed as a number of minutes, and the x-minutes file is
 * uploaded once its stored timestamp is that old. Each save runs in the background, merges new
 * counts into the stored units of the same placement by ad unit id, rewrites the file, and zeroes
 * the in-memory counters only if the write succeeded.
 */
package com.minovex.adsdk;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BackgroundExecutor;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdErrorCode;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上统计进度保存
 * 1 x_minutes模式：初始化时 读取 Xminutes File 中 之前保存的数据，超过 指定的时间间隔 就 上报数据
 * 2 next init 模式：初始化时 从当前写入文件里面读取数据，同时会删除 该文件，同时上报数据 (对应下次 init)
 * 3 无论是 哪种模式，请求，填充，曝光，点击，都是添加到上次没有上报的 小数据
 */
class AdStatistics {
    public static final String TAG = "ah";

    /**
     * Callback contract keyed by placement id, with one method each for listener attachment,
     * timestamp recording, and placement removal, update and clear.
     */
    public interface StatisticListener {
        void onListenerAttached(String placementId, AdErrorCode errorCode);

        void onTimestampRecorded(String placementId, long currentTimestamp);

        void onPlacementRemoved(String placementId);

        void onPlacementUpdated(String placementId);

        void onPlacementCleared(String placementId);
    }

    // next init 模式
    public static final String nextInitFileName = "adsdk_statistic_next_init";
    // x_minutes模式
    final static String xMinutesFileName = "adsdk_statistic_x_minutes";

    final static String adPriceKey = "adsdk_statistic_ad_price";
    /**
     * Top-level keys of the stored JSON. placements holds an array of single-key objects, each
     * mapping a placement id to its serialized units. timestamp is the last x-minutes upload time
     * in milliseconds. app_version is the version name at the last save, reported along with the
     * counts.
     */
    final static String placementsKey = "placements";
    final static String timestampKey = "timestamp";
    final static String appVersionKey = "app_version";

    final static String rcReceivedKey = "adsdk_rc_received";
    final static String rcCalledKey = "adsdk_rc_called";

    final static String summaryEventName = "adsdk_summary";

    /**
     * Created lazily by initCostFormat and shared by every upload. The pattern "#.##" keeps at
     * most two decimals, so 1.234 prints as 1.23 and 2.0 prints as 2.
     */
    static DecimalFormat costFormat;
    /**
     * Joins config name and config version in statistic keys, and getKeyPrefix and getKeySuffix
     * split on it. String.split takes a regex, but these characters have no special meaning in
     * one.
     */
    final static String keySeparator = "_=====_";

    private static AdStatistics instance;

    private AdStatistics() {

    }

    /**
     * Lazily creates the single instance, locking on AdHelper.class and checking again inside the
     * lock so that two threads passing the first check together do not both construct one.
     */
    static AdStatistics getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (null == instance) {
                    instance = new AdStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * Returns <filesDir>/adsdk, creating the directory when absent, or null while AdHelper has no
     * application. The slash test avoids a doubled separator, so "/x/files/" and "/x/files" both
     * become "/x/files/adsdk".
     */
    static File getStorageDir() {
        if (AdHelper.getApplication() == null) {
            return null;
        }
        String dirPath = AdHelper.getApplication().getFilesDir().getPath();
        if (dirPath != null) {
            if (dirPath.endsWith("/")) {
                dirPath = dirPath + "adsdk";
            } else {
                dirPath = dirPath + "/" + "adsdk";
            }
        }
        File ret = new File(dirPath);
        if (!ret.exists()) {
            ret.mkdirs();
        }
        return ret;
    }


    /**
     * 上报 广告单元 的 统计数据
     *
     * @param adUnits            广告单元
     * @param adSdkConfigVersion 配置名 + "_=====_" + 配置版本
     * @param appVersion         保存数据时的 app 版本
     */
    public static void uploadAdUnits(List<AdUnit> adUnits, String adSdkConfigVersion, String appVersion) {
        // A null list reports nothing. Each non-empty unit becomes its own summary event, built
        // entirely from the unit's counters and the two strings passed in.
        if (adUnits == null) {
            return;
        }
        int adUnitSize = adUnits.size();
        for (int i = 0; i < adUnitSize; i++) {
            AdUnit adUnit = adUnits.get(i);
            // hasNoStatistics also returns true for null entries, so the getters below never see a
            // null unit.
            if (hasNoStatistics(adUnit)) {
                AdLog.log(TAG, "uploadAllAdUnits()  no counts not upload unitid =" + (adUnit != null ? adUnit.getAdUnitId() : ""));
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("ad_id", adUnit.getAdUnitIdNoPlatform());
            bundle.putString("placement", adUnit.getPlacementId());
            // 配置名
            bundle.putString("configName", getKeyPrefix(adSdkConfigVersion));
            // 配置版本
            bundle.putString("config_version", getKeySuffix(adSdkConfigVersion));
            // Apart from summary_date, every value in the bundle is put as a string, counters
            // included.
            bundle.putString("summary_date", AdStatisticJson.getSummaryDate());

            // 加载 成功广告的 平均时间， 0 的时候 也要上报
            initCostFormat();
            double hasCostSeconds = getAverageCostSeconds(adUnit);
            // costFormat was set by the initCostFormat call just above. cost_seconds is
            // "average,max,min" with each stored value divided by 1000. For example, average 1500,
            // max 2500 and min 800 give "1.5,2.5,0.8".
            StringBuilder builder = new StringBuilder()
                    .append(costFormat.format(hasCostSeconds / 1000))
                    .append(",")
                    .append(costFormat.format(adUnit.max_cost_seconds_statistic / 1000f))
                    .append(",")
                    .append(costFormat.format(adUnit.min_cost_seconds_statistic / 1000f));
            bundle.putString("cost_seconds", builder.toString());

            // 广告类型
            bundle.putString("ad_type", adUnit.getAdType().name);
            // 广告的平台
            bundle.putString("platform", adUnit.getPlatform().name);
            // 优先级
            bundle.putString("unit_priority", "" + adUnit.getPriority());

            // getRequestCount makes the reported request at least fill plus no_fill.
            bundle.putString("request", getRequestCount(adUnit));
            // facebook 插屏/激励 true_show 比 fill 大 时, fill 取 true_show
            if (isFacebookTrueShowExceedsFill(adUnit)) {
                bundle.putString("fill", adUnit.true_show_statistic + "");
            }
            // inmobi 插屏/激励 true_show 比 fill 大 时, fill 取 true_show
            else if (isInmobiTrueShowExceedsFill(adUnit)) {
                bundle.putString("fill", adUnit.true_show_statistic + "");
            } else {
                bundle.putString("fill", adUnit.fill_statistic + "");
            }
            bundle.putString("no_fill", adUnit.no_fill_statistic + "");
            // 展示总次数
            bundle.putString("show", adUnit.show_statistic + "");
            // 真实展示次数
            bundle.putString("true_show", getTrueShowCount(adUnit));
            // 点击 总次数
            bundle.putString("click", adUnit.click_statistic + "");

            // 上报 保存数据时的 app 版本
            bundle.putString(appVersionKey, appVersion);
            // 重试次数
            bundle.putString("retry", adUnit.getRetry_statistic() + "");

            // 上报  try_request_count
            bundle.putString("try_request", getTryRequestCount(adUnit));

            // The event name is the same for every unit. The bundle fields ad_id and placement
            // tell the units apart.
            AdHelper.getInstance().logEvent(true, summaryEventName, bundle, true);

            AdLog.log(TAG,"cost_seconds = " + bundle.getString("cost_seconds"));
        }
    }

    /**
     * True only for a Facebook interstitial or rewarded unit whose true_show is larger than its
     * fill. For example, fill 3 and true_show 5 gives true, and uploadAdUnits then reports fill as
     * 5.
     */
    static boolean isFacebookTrueShowExceedsFill(AdUnit adUnit){
        if( adUnit.getPlatform() == Platform.FACEBOOK &&
                (adUnit.getAdType() == AdType.INTERSTITIAL ||adUnit.getAdType() == AdType.REWARDED ) &&
                adUnit.true_show_statistic > adUnit.fill_statistic){
            return true;
        }else {
            return false;
        }
    }
    /**
     * Same test as isFacebookTrueShowExceedsFill, for Platform.INMOBI.
     */
    static boolean isInmobiTrueShowExceedsFill(AdUnit adUnit){
        if( adUnit.getPlatform() == Platform.INMOBI &&
                (adUnit.getAdType() == AdType.INTERSTITIAL ||adUnit.getAdType() == AdType.REWARDED ) &&
                adUnit.true_show_statistic > adUnit.fill_statistic){
            return true;
        }else {
            return false;
        }

    }


    /**
     * Caps true_show at show. true_show 7 with show 5 gives "5", and true_show 3 with show 5 gives
     * "3". A null unit gives "0".
     */
    static String getTrueShowCount(AdUnit adUnit) {
        if (adUnit == null) {
            return "0";
        }
        String statisticValue;
        if( adUnit.true_show_statistic > adUnit.show_statistic ){
            statisticValue = "" + adUnit.show_statistic;
            return statisticValue;
        }
        statisticValue = "" + adUnit.true_show_statistic;

        return statisticValue;
    }

    // 至少 要等于 fill + no_fill
    static String getRequestCount(AdUnit adUnit) {
        if (adUnit == null) {
            return "0";
        }
        String statisticValue;
        long fill_no_fill = adUnit.fill_statistic + adUnit.no_fill_statistic;
        if (adUnit.request_statistic < fill_no_fill) {
            statisticValue = fill_no_fill + "";
            AdLog.log("ah", "getRequestStatistic()  adid ="
                    + adUnit.getAdUnitId() + "  request = "
                    + adUnit.request_statistic + "    fill = " + adUnit.fill_statistic + "    not_fill = " + adUnit.no_fill_statistic);
            return statisticValue;
        }
        statisticValue = adUnit.request_statistic + "";

        return statisticValue;
    }

    /**
     * Reports at least the request count. try_request 2 with request 4 gives "4", and try_request
     * 9 gives "9". This compares against the raw request_statistic, not the value getRequestCount
     * reports.
     */
    static String getTryRequestCount(AdUnit adUnit) {
        if (adUnit == null) {
            return "0";
        }
        String statisticValue;
        if (adUnit.getTry_request_statistic() < adUnit.request_statistic) {
            statisticValue = adUnit.request_statistic + "";
            return statisticValue;
        }
        statisticValue = adUnit.getTry_request_statistic() + "";
        return statisticValue;
    }


    // 注意 这里 没有考虑 click 点击
    static boolean hasNoStatistics(AdUnit adUnit) {
        if (adUnit == null) {
            return true;
        }
        if (adUnit.request_statistic == 0
                && adUnit.fill_statistic == 0
                && adUnit.no_fill_statistic == 0
                && adUnit.show_statistic == 0
        ) {
            return true;
        } else {
            return false;
        }
    }

    private static void initCostFormat() {
        if (costFormat == null) {
            costFormat = new DecimalFormat("#.##");
        }
    }

    /**
     * The range check further down uses min as read here, even when the unit's min field is
     * lowered to max.
     */
    static double getAverageCostSeconds(AdUnit adUnit) {
        // 如果 min > max 当前 min 值就是 max
        long min = adUnit.min_cost_seconds_statistic;
        long max = adUnit.max_cost_seconds_statistic;
        if (min > max) {
            adUnit.min_cost_seconds_statistic = max;
        }

        double averageCostSeconds;
        // 如果没有填充成功
        if (adUnit.load_success_counts_statistic == 0) {
            averageCostSeconds = adUnit.max_cost_seconds_statistic;
        } else {
            // This is long division, so the fraction is dropped. total 2500 over 2 successes gives
            // 1250. With no successes the max cost is used instead.
            averageCostSeconds = adUnit.total_cost_seconds_statistic / adUnit.load_success_counts_statistic;
        }
        // 平均时间 超出 [min, max] 时 用 2个的平均值
        if (averageCostSeconds < min || averageCostSeconds > max) {
            // (min + max) / 2 is also long division. min 800, max 2000 and average 3000 give 1400,
            // and min 1 with max 2 gives 1.
            averageCostSeconds = (min + max) / 2;
        }
        return averageCostSeconds;
    }


    /**
     * The actual file work runs on the background executor. The same AdUnit objects are later
     * zeroed by resetMemoryData once the write succeeds.
     */
    static void saveStatistic(final String placementId, final List<AdUnit> adUnits) {
        AdLog.log("ah",
                "saveStatistic()  placementid =  " + placementId
        );
        BackgroundExecutor.execute(() -> saveStatisticData(placementId, adUnits));
    }

    /**
     * In the x-minutes branch saveResult stays false, so the resetMemoryData at the end does
     * nothing there. saveXminutesData resets the units itself after its own write.
     */
    private static void saveStatisticData(String placementId, List adUnits) {
        boolean saveResult = false;
        String storageName = getStatisticFileName();
        if (!"next_init".equals(AdHelper.getInstance().getLoadStrategy())) {
            // x_minutes 策略
            saveXminutesData(placementId, adUnits);
        } else {
            // A null load is handled as "no stored data yet": the file is created with only this
            // placement and the current version name.
            Object loadObject = ObjectFileStore.loadObject(storageName);
            if (loadObject == null) {
                try {
                    // 文件不存在 ，存默认数据
                    JSONObject statisticDataJson = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject placemntJson = new JSONObject();
                    String adUnitDes = AdStatisticJson.serializeAdUnits(adUnits);
                    placemntJson.put(placementId, adUnitDes);
                    jsonArray.put(placemntJson);
                    statisticDataJson.put(placementsKey, jsonArray);
                    // 存入打点
                    statisticDataJson.put(appVersionKey, AdHelper.getInstance().getVersionName());
                    AdLog.log(TAG, "saveStatistic()  file not have content ,first store data = " + statisticDataJson.toString());
                    // 存储 ltv 的数据
                    LtvManager.saveAdUnitLtv(adUnits);

                    // saveResult is true only when this write reports success. An exception while
                    // building the JSON leaves it false.
                    saveResult = ObjectFileStore.saveObject(statisticDataJson.toString(), storageName);

                } catch (Exception e) {
                    e.printStackTrace();
                    AdLog.error(TAG, "saveStatistic() first write data exception  =  " + e.getMessage() + "  cause = " + e.getCause());
                }
            } else {
                try {
                    // 文件存在 ，添加数据
                    AdLog.log(TAG, "saveStatistic() get local file data   = " + loadObject.toString());
                    // 文件类型 JSON
                    String file = (String) loadObject;
                    // If the stored placements hold nothing for this id, the empty string is
                    // parsed as the recorded list and the new units are appended to it by
                    // mergeAdUnits.
                    JSONObject fileJson = new JSONObject(file);
                    HashMap<String, String> allPlacementDes = getAllPlacementKeys(fileJson);
                    String recordedDataStr = "";
                    if (allPlacementDes.containsKey(placementId)) {
                        recordedDataStr = allPlacementDes.get(placementId);
                    }
                    // 已经存储的数据
                    List<AdUnit> recordedAdUnits = AdStatisticJson.parseAdUnits(recordedDataStr);

                    LtvManager.saveAdUnitLtv(adUnits);

                    // adUniId 相同的 进行合并 统计数据，否则 直接 加入 集合中
                    mergeAdUnits(adUnits, recordedAdUnits);

                    // rewrite
                    JSONObject placemntJson = new JSONObject();
                    // 合并结果 转成字符串 replace current placement ,save
                    placemntJson.put(placementId, AdStatisticJson.serializeAdUnits(recordedAdUnits));

                    // 删除之前存在的 同一个 placement 的 json
                    removeJsonByPlacement(placementId, fileJson);
                    // 在相应的 json key 下面 加入新的元素
                    fileJson.getJSONArray(placementsKey).put(placemntJson);
                    // 修改 打点
                    fileJson.remove(appVersionKey);
                    // app_version always ends up as the version at the latest save, so data
                    // gathered under an older version is reported with the newer one.
                    fileJson.put(appVersionKey, AdHelper.getInstance().getVersionName());

                    AdLog.log(TAG, "saveStatistic() rewrite data = " + fileJson.toString());
                    // The placement's old element is removed and the merged one appended, so the
                    // placement moves to the end of the array.
                    saveResult = ObjectFileStore.saveObject(fileJson.toString(), storageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLog.error(TAG, "saveStatistic() rewrite data   exception =  " + e.getMessage() + "  cause = " + e.getCause());
                }

            }

        }
        // Counters are cleared only after a successful write. After a failed write they stay in
        // memory and are merged again at the next save.
        resetMemoryData(saveResult, adUnits);
    }

    /**
     * Updates recordedAdUnits in place. Each new unit with no recorded match by ad unit id is
     * appended as the same object. A match sums every counter, keeps the larger max cost, and
     * overwrites its ad type with the new one.
     */
    private static void mergeAdUnits(List<AdUnit> adUnits, List<AdUnit> recordedAdUnits) {
        for (AdUnit newUnit : adUnits) {

            AdUnit match = findMatchingUnit(recordedAdUnits, newUnit);
            // have not recorded
            if (match == null) {
                recordedAdUnits.add(newUnit);
                continue;
            }

            // Match found: each count and retry total is summed. For example, a recorded request 4
            // plus a new request 3 gives 7.
            match.request_statistic += newUnit.request_statistic;
            match.fill_statistic += newUnit.fill_statistic;
            match.no_fill_statistic += newUnit.no_fill_statistic;

            match.show_statistic += newUnit.show_statistic;
            match.true_show_statistic += newUnit.true_show_statistic;

            match.click_statistic += newUnit.click_statistic;
            // retry_statistic
            match.setRetry_statistic(match.getRetry_statistic() + newUnit.getRetry_statistic());

            // try_request_statistic
            match.setTry_request_statistic(match.getTry_request_statistic() + newUnit.getTry_request_statistic());

            // 加载成功次数 和 平均时间
            match.load_success_counts_statistic += newUnit.load_success_counts_statistic;
            match.setAdType(newUnit.getAdType());

            match.total_cost_seconds_statistic += newUnit.total_cost_seconds_statistic;
            match.max_cost_seconds_statistic = Math.max(match.max_cost_seconds_statistic,
                    newUnit.max_cost_seconds_statistic);
            // min 是 0 时 不算入
            long newMinValue = newUnit.min_cost_seconds_statistic;
            // A new min of 0 is treated as "no data". Recorded min 300 with new min 0 stays 300,
            // and with new min 200 becomes 200. A recorded min of 0 stays 0 whatever arrives.
            if (newMinValue != 0) {
                match.min_cost_seconds_statistic = Math.min(match.min_cost_seconds_statistic, newMinValue);
            }


        }
    }

    // 超过 远程配置 的 时间间隔 时 上报 数据
    public static void uploadForXminutes(JSONObject mainString) throws JSONException {
        // A missing timestamp reads as -1, and isOverXminutes returns false for -1, so a file
        // without a timestamp is never uploaded here.
        boolean overXminutes = isOverXminutes(mainString.optLong(timestampKey, -1));
        if (overXminutes) {
            AdLog.log(TAG, "uploadForXminutes()  超过 后端设置的 分钟，开始  上报 ");
            // Each placement key is passed to uploadAdUnits as its config key, so configName and
            // config_version come from splitting that key on keySeparator.
            HashMap<String, String> allPlacementKeys = getAllPlacementKeys(mainString);
            Set<String> keySet = allPlacementKeys.keySet();
            // 单个 placement 广告 上报 打点 广告请求 曝光 点击
            for (String key : keySet) {
                String adUnitStrArr = allPlacementKeys.get(key);
                if (!TextUtils.isEmpty(adUnitStrArr)) {
                    List<AdUnit> adUnits = AdStatisticJson.parseAdUnits(adUnitStrArr);
                    AdLog.log(TAG, " x_minutest_mode upload =    adCounts = " + adUnits.size() + "  placement = " + key + "  data = " + adUnitStrArr);
                    uploadAdUnits(adUnits, key, mainString.optString(appVersionKey, ""));
                }

            }
            // 设置 下次上传的 时间戳
            resetTimeStamp(mainString);
            // x_minutes 模式 上报后 移除 数据
            mainString.remove(appVersionKey);
            // After the upload the timestamp is set to now and app_version is dropped. Placements
            // become an empty array so later saves can still append through getJSONArray. Changes
            // stay in mainString until the caller saves it.
            removeJsonAllPlacement(mainString);
        }
    }

    /**
     * 重置 时间戳
     */
    public static void resetTimeStamp(JSONObject mainString) throws JSONException {
        // Only changes the object passed in. The caller has to write it back to storage for the
        // new timestamp to last.
        long currentTimesTamp = System.currentTimeMillis();
        AdLog.log(TAG, "resetTimeStamp（）  之前 时间戳 = " + mainString.optLong(timestampKey, -1));
        mainString.remove(timestampKey);
        mainString.put(timestampKey, currentTimesTamp);
        AdLog.log(TAG, "resetTimeStamp()  重置时间戳 = " + currentTimesTamp);
    }

    /**
     * The order of the checks decides the result. An empty strategy gives false. A negative
     * elapsed time, meaning the stored timestamp is in the future, gives true. A timestamp of -1
     * gives false. Otherwise the result is elapsed minutes >= limit. A stored time 10 minutes old
     * with strategy "5" gives true.
     */
    public static boolean isOverXminutes(long lastTimestamp) {
        boolean ret = false;
        long currentTimesTamp = System.currentTimeMillis();
        // 经过的 分钟
        long millsBetween = currentTimesTamp - lastTimestamp;
        // Whole minutes only: 119999 ms counts as 1 minute.
        long oldMinutes = millsBetween / (60 * 1000);
        String loadStrategy = AdHelper.getInstance().getLoadStrategy();
        if (TextUtils.isEmpty(loadStrategy)) {
            return false;
        }

        long limitMinutes = -1;
        try {
            // "5" parses directly. "1.5" falls through to Double and is truncated to 1. A
            // non-numeric strategy makes Double.valueOf throw NumberFormatException out of this
            // method.
            limitMinutes = Long.valueOf(loadStrategy);
        } catch (Exception e) {
            limitMinutes = Double.valueOf(loadStrategy).longValue();
        }
        // This value feeds only the log. The checks below set the returned result.
        ret = oldMinutes >= limitMinutes;
        AdLog.log(TAG, "overXminutes() = " + ret
                + "    已经经过的时间 = " + oldMinutes
                + "   后端控制时间 = " + limitMinutes
        );
        //  存储的 时间戳 比 当前 时间 晚
        if (oldMinutes < 0) {
            return true;
        }

        // 没有存储 时间戳
        if (lastTimestamp == -1) {
            return false;
        }

        if (oldMinutes >= limitMinutes) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }


    /**
     * next_init  --- next_init 文件
     * 其他 --- x_minutes 文件
     */
    private static String getStatisticFileName() {
        // The strategy is read on every call, so a strategy change between saves sends later data
        // to the other file and leaves the existing one where it is.
        String fileName;
        if ("next_init".equals(AdHelper.getInstance().getLoadStrategy())) {
            fileName = nextInitFileName;
        } else {
            // 默认 使用 x_minutes模式
            fileName = xMinutesFileName;
        }
        return fileName;
    }


    /**
     * Stops at the first array element that holds placementId. A missing placements array or a
     * non-object element throws inside the try, and the exception is only printed.
     */
    public static void removeJsonByPlacement(String placementId, JSONObject mainString) {
        AdLog.log(TAG, "removeJsonByPlacement()   placementid = " + placementId);
        try {
            JSONArray jsonArray = mainString.getJSONArray(placementsKey);
            boolean needRemove = false;
            int length = jsonArray.length();
            for (int count = 0; count < length; count++) {
                JSONObject jObj = (JSONObject) jsonArray.get(count);

                Iterator<String> keys = jObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key) && key.equals(placementId)) {
                        needRemove = true;
                        AdLog.log(TAG, "removeJsonByPlacement()  真正删除的 placementid = " + placementId);
                        break;
                    }
                }

                if (needRemove) {
                    // JSONArray.remove exists only from API 19 (KITKAT). Below that the key is
                    // removed from the element instead, leaving an empty object in the array that
                    // getAllPlacementKeys skips.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        jsonArray.remove(count);
                    }
                    jObj.remove(placementId);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a new empty array rather than clearing the old one, so placements exists after the
     * call even if it was absent before.
     */
    public static void removeJsonAllPlacement(JSONObject mainString) {
        AdLog.log(TAG, "removeJsonAllPlacement() 清除所有广告单元集合");
        try {
            mainString.remove(placementsKey);
            JSONArray jsonArray = new JSONArray();
            mainString.put(placementsKey, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "removeJsonAllPlacement() exception = " + e.getMessage());
        }
    }


    /**
     * Does nothing unless the write succeeded. Null entries are skipped, and units with a non-zero
     * true_show are logged with their ecpm before being zeroed.
     */
    private static void resetMemoryData(boolean saveResult, List<AdUnit> adUnits) {
        if (saveResult && null != adUnits) {
            int adUnitsCounts = adUnits.size();
            for (int i = 0; i < adUnitsCounts; i++) {
                AdUnit adUnit = adUnits.get(i);
                if (adUnit != null) {
                    if (adUnit.true_show_statistic != 0) {
                        AdLog.log(TAG,
                                "resetMemoryData() 充值数据前  true_show_statistic 有值的 广告 adunitid = "
                                        + adUnit.getAdUnitId()
                                        + "   true_show_statistic = " + adUnit.true_show_statistic
                                        + "   ecpm = " + adUnit.ecpm
                        );
                    }
                    adUnit.resetStatistic();
                }
            }
            AdLog.log(TAG, "resetMemoryData()  success");
        }
    }

    /**
     * Flattens the placements array into placement id to serialized units. Empty keys are skipped.
     * If the same id appears in two elements, the later one wins. A missing array gives an empty
     * map. An exception part way through returns what was collected before it.
     */
    public static HashMap<String, String> getAllPlacementKeys(JSONObject mainJosn) {
        HashMap<String, String> placementDatas = new HashMap<String, String>();
        try {
            JSONArray jsonArray = mainJosn.optJSONArray(placementsKey);
            // check main string
            if (null == jsonArray) {
                return placementDatas;
            }
            int arrayLength = jsonArray.length();
            for (int count = 0; count < arrayLength; count++) {
                JSONObject jObj = (JSONObject) jsonArray.get(count);

                Iterator<String> keys = jObj.keys();
                while (keys.hasNext()) {
                    String placementId = keys.next();
                    if (!TextUtils.isEmpty(placementId)) {
                        // The value is taken with toString, so it reaches
                        // AdStatisticJson.parseAdUnits as a string whatever JSON type it was
                        // stored as.
                        String adUnitStr = jObj.get(placementId).toString();
                        placementDatas.put(placementId, adUnitStr);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "getAllPlacementKeys() exception = " + e.getMessage());
        }
        return placementDatas;
    }

    /**
     * Returns the first non-null recorded unit whose ad unit id equals the current one. A null
     * current unit, or no match, gives null.
     */
    private static AdUnit findMatchingUnit(List<AdUnit> adUnits, AdUnit currentAdUnit) {
        int size = adUnits.size();
        for (int i = 0; i < size; i++) {
            AdUnit adUnit = adUnits.get(i);
            if (adUnit == null) {
                continue;
            }
            if (currentAdUnit != null && currentAdUnit.getAdUnitId().equals(adUnit.getAdUnitId())) {
                return adUnit;
            }
        }
        return null;
    }


    // 更新 next_init, x_minutes 的初始化 数据上报

    /**
     * 1 next_init -- NEXT_INIT   收集上次 x_minutes数据上报读取上报
     * 2 x_minutes -- X_MINUTES   收集 非this次  x_minutes 数据上报
     */
    public static void uploadXminutesFileForInit() {
        // The try only covers handing the task to the executor. Failures inside the task are
        // caught in uploadXminutesFileTask.
        try {
            BackgroundExecutor.execute(() -> uploadXminutesFileTask());
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "uploadXminutesFileForInit 2 异常 = " + e.getMessage());
        }

    }

    /**
     * Returns quietly when there is no storage directory, no x-minutes file, or nothing loads.
     * With any strategy other than next_init, the file is written back after the check, whether or
     * not anything was uploaded.
     */
    private static void uploadXminutesFileTask() {
        File storageDir = getStorageDir();
        if (storageDir == null) {
            return;
        }
        // 不存在  x_minutes 数据 文件 ,  直接返回
        File xminutesFile = new File(storageDir, xMinutesFileName);
        if (!xminutesFile.exists()) {
            return;
        }

        try {
            Object loadObject = ObjectFileStore.loadObject(xMinutesFileName);
            if (loadObject == null) {
                return;
            }

            String file = (String) loadObject;

            JSONObject fileJson = new JSONObject(file);
            // 策略 不是 next_init
            if (!"next_init".equals(AdHelper.getInstance().getLoadStrategy())) {
                uploadForXminutes(fileJson);
                AdLog.log(TAG, "uploadXminutesFileForInit() saveXminutes() 再次 写入 数据 = " + fileJson.toString());
                ObjectFileStore.saveObject(fileJson.toString(), xMinutesFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "uploadXminutesFileForInit 1 异常 = " + e.getMessage());
        }

    }

    /**
     * Not gated by the strategy: any next_init file left in storage is uploaded when this runs,
     * and the read happens in the background.
     */
    public static void uploadNextInitFile() {
        try {
            File storageDir = getStorageDir();
            if (storageDir == null) {
                return;
            }
            AdLog.log(TAG, "getStorageFileParentPath dir = " + storageDir.getPath());
            File file = new File(storageDir, nextInitFileName);
            if (file.exists()) {
                BackgroundExecutor.execute(() -> uploadNextInitData(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, " NEXT_INIT upload 2 exception  " + e.getMessage() + "   cause = " + e.getCause());
        }
    }

    /**
     * The file is deleted only after every placement has gone through uploadAdUnits. An exception
     * before that point keeps it for the next init. app_version is read from the file, so the
     * reported version is the one saved with the data.
     */
    private static void uploadNextInitData(File file) {
        try {
            Object loadObject = ObjectFileStore.loadObject(nextInitFileName);
            JSONObject fileJson = new JSONObject((String) loadObject);
            HashMap<String, String> allPlacementDes = getAllPlacementKeys(fileJson);
            Set<String> keySet = allPlacementDes.keySet();
            // 单个 placement 广告 上报 打点 广告请求 曝光 点击
            for (String key : keySet) {
                String adUnitStrs = allPlacementDes.get(key);
                if (!TextUtils.isEmpty(adUnitStrs)) {
                    List<AdUnit> adUnits = AdStatisticJson.parseAdUnits(adUnitStrs);
                    AdLog.log(TAG, " NEXT_INIT start upload   adCounts = " + adUnits.size() + "  placement = " + key + "  data  = " + adUnitStrs);
                    uploadAdUnits(adUnits, key, fileJson.optString(appVersionKey, ""));
                }

            }

            if (file.delete()) {
                AdLog.log(TAG, " NEXT_INIT  start upload ,delete cache file ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, " NEXT_INIT  uploda 1 exception  " + e.getMessage() + "   cause = " + e.getCause());
        }
    }



    /**
     * 存储  Xminutes 文件
     *
     * @param placementId 广告显示的 placementId
     * @param adUnits     广告统计信息
     */
    private static void saveXminutesData(String placementId, List<AdUnit> adUnits) {
        // The caller reaches this only when the strategy is not next_init, so the name resolves to
        // the x-minutes file. A first write stores the current time as timestamp. Later writes
        // merge the data and check the interval before saving.
        boolean saveResult = false;
        String storageName = getStatisticFileName();
        Object loadObject = ObjectFileStore.loadObject(storageName);
        if (loadObject == null) {
            try {
                // 文件不存在 ，存默认数据
                JSONObject statisticDataJson = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONObject placemntJson = new JSONObject();
                String adUnitDes = AdStatisticJson.serializeAdUnits(adUnits);
                placemntJson.put(placementId, adUnitDes);
                jsonArray.put(placemntJson);

                statisticDataJson.put(placementsKey, jsonArray);
                // 存入打点
                statisticDataJson.put(timestampKey, System.currentTimeMillis());
                statisticDataJson.put(appVersionKey, AdHelper.getInstance().getVersionName());

                AdLog.log(TAG, "saveXminutes()  文件内没有内容，第一次存储数据 = " + statisticDataJson.toString());
                // 存储 ltv 的数据
                LtvManager.saveAdUnitLtv(adUnits);

                saveResult = ObjectFileStore.saveObject(statisticDataJson.toString(), storageName);

            } catch (Exception e) {
                e.printStackTrace();
                AdLog.error(TAG, "saveXminutes() 第一次写入数据 发生异常 =  " + e.getMessage() + "  cause = " + e.getCause());
            }
        } else {
            try {
                // 文件存在 ，添加数据
                AdLog.log(TAG, "saveXminutes() get local file data  = " + loadObject.toString());
                // 文件类型 JSON
                String file = (String) loadObject;
                JSONObject fileJson = new JSONObject(file);
                HashMap<String, String> allPlacementDes = getAllPlacementKeys(fileJson);
                String recordedDataStr = "";
                if (allPlacementDes.containsKey(placementId)) {
                    recordedDataStr = allPlacementDes.get(placementId);
                }
                // 已经存储的数据
                List<AdUnit> recordedAdUnits = AdStatisticJson.parseAdUnits(recordedDataStr);

                LtvManager.saveAdUnitLtv(adUnits);
                // adUniId 相同的 进行合并 统计数据
                mergeAdUnits(adUnits, recordedAdUnits);

                // rewrite
                JSONObject placemntJson = new JSONObject();
                // 合并结果 转成字符串 replace current placement ,save
                placemntJson.put(placementId, AdStatisticJson.serializeAdUnits(recordedAdUnits));
                // 删除之前存在的 同一个 placement 的 json
                removeJsonByPlacement(placementId, fileJson);
                // 在相应的 json key 下面 加入新的元素
                fileJson.getJSONArray(placementsKey).put(placemntJson);
                // 修改 打点
                fileJson.remove(appVersionKey);
                fileJson.put(appVersionKey, AdHelper.getInstance().getVersionName());

                // Runs after the merge and before the write. If the interval has passed, the
                // merged data is uploaded and the file is saved with empty placements and a fresh
                // timestamp. Otherwise the merged data is saved.
                uploadForXminutes(fileJson);
                AdLog.log(TAG, "saveXminutes() rewrite data  = " + fileJson.toString());
                saveResult = ObjectFileStore.saveObject(fileJson.toString(), storageName);

            } catch (Exception e) {
                e.printStackTrace();
                AdLog.error(TAG, "saveXminutes()  rewrite data   exception =  " + e.getMessage() + "  cause = " + e.getCause());
            }

        }
        // Cleared whether the data was uploaded or only stored, because in both cases the counts
        // are now held outside memory.
        resetMemoryData(saveResult, adUnits);
    }


    /**
     * 返回 config name + "_=====_" + config version
     */
    public static String getStatisticKey() {
        // For example, config name "main" with version 12 gives "main_=====_12".
        return AdHelper.getInstance().getConfigName() + AdStatistics.keySeparator + AdHelper.getInstance().getConfigVersion();
    }

    /**
     * "main_=====_12" gives "main". A key without the separator is returned whole. An empty key
     * gives the current config name, and so does a key equal to the separator alone, since split
     * then returns no parts.
     */
    public static String getKeyPrefix(String statisticKey) {
        if (TextUtils.isEmpty(statisticKey)) {
            return AdHelper.getInstance().getConfigName();
        }
        String[] split = statisticKey.split(keySeparator);
        int arrayLength = split.length;
        if (arrayLength >= 1) {
            return split[0];
        }
        return AdHelper.getInstance().getConfigName();
    }

    /**
     * "main_=====_12" gives "12", and a third part, as in "a_=====_12_=====_3", is ignored. A key
     * with no separator or an empty key gives the current config version as a string.
     */
    public static String getKeySuffix(String statisticKey) {
        if (TextUtils.isEmpty(statisticKey)) {
            return "" + AdHelper.getInstance().getConfigVersion();
        }
        String[] split = statisticKey.split(keySeparator);
        int arrayLength = split.length;
        if (arrayLength >= 2) {
            return split[1];
        }
        return "" + AdHelper.getInstance().getConfigVersion();
    }

}
