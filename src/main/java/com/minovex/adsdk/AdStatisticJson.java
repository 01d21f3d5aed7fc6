/*
 * Converts ad statistics between in-memory objects and JSON text for storage. serializeAdUnits and
 * parseAdUnits are a pair: each AdUnit's counters, ids, timing and pricing fields become one
 * object in a JSON array under fixed keys, and parsing rebuilds the matching AdUnit subclass from
 * its ad_type name. serializePrices and parsePrices do the same for AdRevenueInfo lists, using the
 * shared key constants. sortByField orders a JSONArray of objects by one numeric field, and
 * getSummaryDate supplies a UTC timestamp used both when writing and as a parse default.
 */
package com.minovex.adsdk;

import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计数据json化
 */
public class AdStatisticJson {

    /**
     * Keys of each price entry, shared by serializePrices and parsePrices; changing one makes
     * entries stored under the old key parse with defaults ("" or 0).
     */
    static final String ID_KEY = "id";
    static final String PLATFORM_KEY = "platform";
    static final String ECPM_KEY = "ecpm";
    static final String CPC_KEY = "cpc";

    /**
     * 序列化广告数据
     */
    public static String serializeAdUnits(List<AdUnit> adUnits) throws JSONException {
        // A null list yields an empty string rather than "[]", and parseAdUnits turns that empty
        // string back into an empty list; an empty list gives "[]".
        if (adUnits == null) {
            return "";
        }
        JSONArray dataObject = new JSONArray();
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            // Units with no id or no ad type are dropped; parseAdUnits picks the subclass from
            // ad_type, so a typeless entry could not be rebuilt anyway.
            if (adUnit.getAdUnitId() == null || adUnit.getAdUnitId().equals("")) {
                continue;
            }
            if (adUnit.getAdType() == null) {
                continue;
            }

            JSONObject jsonObject = new JSONObject();

            // Key names here must match the opt reads in parseAdUnits exactly; a key renamed on
            // only one side silently falls back to that field's parse default.
            jsonObject.put("request_statistic", adUnit.request_statistic);
            jsonObject.put("ad_type", adUnit.getAdType().name);
            jsonObject.put("ad_id", adUnit.getAdUnitIdNoPlatform());
            jsonObject.put("adUnitId", adUnit.getAdUnitId());
            jsonObject.put("fill", adUnit.fill_statistic);
            jsonObject.put("no_fill", adUnit.no_fill_statistic);
            jsonObject.put("show", adUnit.show_statistic);
            jsonObject.put("true_show", adUnit.true_show_statistic);
            jsonObject.put("click", adUnit.click_statistic);
            jsonObject.put("placement", adUnit.getPlacementId());
            jsonObject.put("platform", adUnit.getPlatform().name);
            // The summary_date written next is the time of this serialization, not the unit's
            // stored summary_date_statistic, so re-serializing a parsed unit restamps it.
            jsonObject.put("unit_priority", adUnit.getPriority());
            // 统计时间
            jsonObject.put("summary_date", getSummaryDate());
            jsonObject.put("cost_seconds", adUnit.cost_seconds_statistic);
            jsonObject.put("load_success_counts_statistic", adUnit.load_success_counts_statistic);
            jsonObject.put("max_cost_seconds_statistic", adUnit.max_cost_seconds_statistic);
            jsonObject.put("min_cost_seconds_statistic", adUnit.min_cost_seconds_statistic);
            jsonObject.put("total_cost_seconds_statistic", adUnit.total_cost_seconds_statistic);

            // The JSON library rejects NaN or infinite doubles with a JSONException, which is not
            // caught here and aborts the whole call.
            jsonObject.put("ecpm", adUnit.ecpm);
            jsonObject.put("cpc", adUnit.cpc);
            jsonObject.put("showposition", adUnit.getShowPosition());
            jsonObject.put("retry", adUnit.getRetry_statistic());
            jsonObject.put("try_request", adUnit.getTry_request_statistic());

            // The bidder-win object is stored as a string, not a nested object; parseAdUnits reads
            // it with optString and parses it again.
            if (adUnit.getBidderWinJson() != null) {
                jsonObject.put("facebook_winnder_bidder", adUnit.getBidderWinJson().toString());
            }

            dataObject.put(jsonObject);
        }
        return dataObject.toString();
    }

    /**
     * Rebuilds AdUnit objects from text written by serializeAdUnits. An empty string yields an
     * empty list; text that is not a JSON array, or an element that is not an object, throws
     * JSONException and no partial list is returned.
     */
    public static List<AdUnit> parseAdUnits(String adUnitsJson) throws JSONException {
        List<AdUnit> adUnits = new ArrayList<>();
        if (adUnitsJson.equals("")) {
            return adUnits;
        }
        JSONArray data = new JSONArray(adUnitsJson);
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            // Missing keys take defaults: counters 0, priority 1, strings empty, summary date the
            // current UTC time.
            long requestCounts = jsonObject.optLong("request_statistic", 0);
            String adType = jsonObject.optString("ad_type", "");
            String adUnitIdNoPlatform = jsonObject.optString("ad_id", "");
            String adUnitId = jsonObject.optString("adUnitId", "");
            long loadCounts = jsonObject.optLong("fill", 0);
            long noFillCounts = jsonObject.optLong("no_fill", 0);
            long showCounts = jsonObject.optLong("show", 0);
            long trueShowCounts = jsonObject.optLong("true_show", 0);
            long clickCounts = jsonObject.optLong("click", 0);
            String placementId = jsonObject.optString("placement", "");
            String platformStr = jsonObject.optString("platform", "");
            int unitPriority = jsonObject.optInt("unit_priority", 1);
            String summaryDate = jsonObject.optString("summary_date", getSummaryDate());

            long costMicroSeconds = jsonObject.optLong("cost_seconds", 0);
            // Unlike cost_seconds, these four timing fields default to 1 rather than 0 when
            // absent.
            long loadSuccessCountsStatistic = jsonObject.optLong("load_success_counts_statistic", 1);
            long maxCostMicroSeconds = jsonObject.optLong("max_cost_seconds_statistic", 1);
            long minCostMicroSeconds = jsonObject.optLong("min_cost_seconds_statistic", 1);
            long totalCostMicroSeconds = jsonObject.optLong("total_cost_seconds_statistic", 1);

            long retry = jsonObject.optLong("retry", 0);
            long try_request = jsonObject.optLong("try_request", 0);

            String showPositionDefault = "default_position";
            // A missing showposition becomes "default_position" rather than an empty string.
            String showPosition = jsonObject.optString("showposition", showPositionDefault);
            String winJson = jsonObject.optString("facebook_winnder_bidder", "");

            double ecpm = jsonObject.optDouble("ecpm", 0);
            double cpc = jsonObject.optDouble("cpc", 0);

            // Each known ad_type name selects its concrete subclass and matching AdType; an
            // unknown or empty name leaves adUnit null and the entry is skipped without any error.
            AdUnit adUnit;
            if (adType.equals(AdType.BANNER.name)) {
                adUnit = new AdUnitBanner();
                adUnit.setAdType(AdType.BANNER);
            } else if (adType.equals(AdType.INTERSTITIAL.name)) {
                adUnit = new AdUnitInterstitial();
                adUnit.setAdType(AdType.INTERSTITIAL);
            } else if (adType.equals(AdType.NATIVE.name)) {
                adUnit = new AdUnitNative();
                adUnit.setAdType(AdType.NATIVE);
            } else if (adType.equals(AdType.REWARDED.name)) {
                adUnit = new AdUnitRewared();
                adUnit.setAdType(AdType.REWARDED);
            } else if (adType.equals(AdType.SPLASH.name)) {
                adUnit = new AdUnitSplash();
                adUnit.setAdType(AdType.SPLASH);
            } else {
                adUnit = null;
            }
            if (adUnit != null) {
                adUnit.request_statistic = requestCounts;
                adUnit.setAdUnitId(adUnitId);
                adUnit.setAdUnitIdNomd5Platform(adUnitIdNoPlatform);
                adUnit.fill_statistic = loadCounts;
                adUnit.no_fill_statistic = noFillCounts;
                adUnit.show_statistic = showCounts;
                adUnit.true_show_statistic = trueShowCounts;
                adUnit.click_statistic = clickCounts;
                adUnit.setPlacementId(placementId);
                // The stored platform string goes through Platform.fromStr; what an unrecognised
                // string yields depends on that method.
                adUnit.setPlatform(Platform.fromStr(platformStr));
                // 默认大于等于1
                adUnit.setPriority(unitPriority);
                adUnit.summary_date_statistic = summaryDate;
                adUnit.cost_seconds_statistic = costMicroSeconds;
                adUnit.load_success_counts_statistic = loadSuccessCountsStatistic;
                adUnit.max_cost_seconds_statistic = maxCostMicroSeconds;
                adUnit.min_cost_seconds_statistic = minCostMicroSeconds;
                adUnit.total_cost_seconds_statistic = totalCostMicroSeconds;
                adUnit.setRetry_statistic(retry);
                adUnit.setTry_request_statistic(try_request);
                adUnit.ecpm = ecpm;
                adUnit.cpc = cpc;
                adUnit.setShowPosition(showPosition);
                // A malformed bidder-win string only loses that field: the exception is printed
                // and the unit is still added.
                if (!TextUtils.isEmpty(winJson)) {
                    try {
                        JSONObject winObject = new JSONObject(winJson);
                        adUnit.setBidderWinJson(winObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adUnits.add(adUnit);
            }
        }

        return adUnits;
    }

    /**
     * Formats the current instant as "yyyy-MM-dd HH:mm:ss" in UTC; Locale.US keeps the digits
     * ASCII whatever the device locale. A new formatter is built per call, so no SimpleDateFormat
     * instance is shared between threads.
     */
    public static String getSummaryDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(currentTime);

    }

    /**
     * Returns a new JSONArray holding the same element objects in sorted order; the input array
     * keeps its order. Every element must be a JSONObject or getJSONObject throws. With
     * isAscending false the result runs smallest first, so limits 2.0, 0.5, 1.0 come out 0.5, 1.0,
     * 2.0; with isAscending true the comparator is reversed and the largest value comes first.
     */
    public static JSONArray sortByField(JSONArray jsonArray, final String fieldName, final boolean isAscending) throws JSONException {
        JSONArray sortedJsonArray = new JSONArray();
        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonValues.add(jsonArray.getJSONObject(i));
        }
        // Collections.sort is stable, so elements with equal field values keep their input order.
        Collections.sort(jsonValues, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return compareValues(a, b);
            }

            private final String field = fieldName;

            public int compareValues(JSONObject a, JSONObject b) {
                double valA = 0;
                double valB = 0;
                // If a's field is missing or not numeric, the exception also skips reading b and
                // both compare as 0; if only b's read fails, b counts as 0.
                try {
                    valA = a.getDouble(field);
                    valB = b.getDouble(field);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // sign(valB - valA) puts larger values first; sign(valA - valB) puts smaller
                // values first.
                if (isAscending) {
                    return sign(valB - valA);
                } else {
                    return sign(valA - valB);
                }
            }

            // Reduces a difference to -1, 0 or 1; casting a small difference such as 0.3 straight
            // to int would give 0 and make unequal values compare as equal.
            private int sign(double arg) {
                if (arg > 0) {
                    return 1;
                } else if (arg < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        for (int i = 0; i < jsonArray.length(); i++) {
            sortedJsonArray.put(jsonValues.get(i));
        }
        return sortedJsonArray;
    }

    /**
     * Writes AdRevenueInfo entries as {id, platform, ecpm, cpc} objects, taking id from label,
     * platform from detail, ecpm from latitude and cpc from longitude. A null list yields "",
     * which LtvManager.savePriceToFile treats as nothing to save.
     */
    public static String serializePrices(List<AdRevenueInfo> prices) throws JSONException {
        if (prices == null) {
            return "";
        }
        JSONArray dataObject = new JSONArray();
        for (int i = 0; i < prices.size(); i++) {
            AdRevenueInfo revenueInfo = prices.get(i);

            String label = revenueInfo.label;
            String detail = revenueInfo.detail;
            double ecpm = revenueInfo.latitude;
            double cpc = revenueInfo.longitude;
            // Entries with an empty or null label, or a null detail, are left out; an empty detail
            // is still written.
            if (label == null || label.equals("")) {
                continue;
            }
            if (detail == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(ID_KEY, label);
            jsonObject.put(PLATFORM_KEY, detail);
            jsonObject.put(ECPM_KEY, ecpm);
            jsonObject.put(CPC_KEY, cpc);

            dataObject.put(jsonObject);
        }

        return dataObject.toString();
    }

    /**
     * Inverse of serializePrices. An empty string gives an empty list; missing keys become "" or
     * 0, and unlike serializePrices no entry is filtered, so one with an empty id is kept.
     */
    public static List<AdRevenueInfo> parsePrices(String prices) throws JSONException {
        List<AdRevenueInfo> result = new ArrayList<>();
        if (prices.equals("")) {
            return result;
        }
        JSONArray data = new JSONArray(prices);
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.getJSONObject(i);
            String id = jsonObject.optString(ID_KEY, "");
            String platform = jsonObject.optString(PLATFORM_KEY, "");
            double ecpm = jsonObject.optDouble(ECPM_KEY, 0);
            double cpc = jsonObject.optDouble(CPC_KEY, 0);
            AdRevenueInfo adRevenueInfo = new AdRevenueInfo();
            adRevenueInfo.label = id;
            adRevenueInfo.detail = platform;
            adRevenueInfo.latitude = ecpm;
            adRevenueInfo.longitude = cpc;
            result.add(adRevenueInfo);
        }

        return result;
    }
}
