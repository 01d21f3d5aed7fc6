/*
 * Holds one ad unit's counters and a per-bidder tally stored in a JSONObject. bidderWinJson maps
 * each bidder name to an object with eight keys: true-show count, max, middle, min and total win
 * price, token-success count, fill count and a comma-separated fill price list.
 * putBidders2WinJson, or setBidderWinJson, must run first; until then every update and export
 * method returns without doing anything. The update methods locate the entry whose key equals the
 * given bidder and change it in place. The put* methods copy the tallies into a Bundle, and
 * setWinBidderecpm derives an eCPM from the other units' values.
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

class AdUnitStatistic {

    public String position_statistic = "";// 广告位
    public long request_statistic = 0L;// 请求次数
    public long load_success_counts_statistic = 0L;// 请求成功次数
    public long total_cost_seconds_statistic = 0L;// 加载耗时总和
    public long min_cost_seconds_statistic = 0L;// 加载耗时最小
    public long max_cost_seconds_statistic = 0L;// 加载耗时最大
    public long cost_seconds_statistic = 0L;// 加载耗时
    public long fill_statistic = 0L;// fill
    public long true_show_statistic = 0L;// 真实显示数
    public long show_statistic = 0L;// 显示数
    public long click_statistic = 0L;// click
    public long no_fill_statistic = 0L;// no_fill
    public String summary_date_statistic = "";// 具体时间

    public double ecpm;

    public double facebook_bidding_ltv_ecpm;// 由 setWinBidderecpm 计算出的实际ecpm

    static final String TAG = "ADSDK_AdUnitStatistic";

    static final String BIDDER_MAX_WIN_PRICE = "BIDDER_MAX_WIN_PRICE";// bidder最大赢取价格

    static final String BIDDER_MIDDLE_WIN_PRICE = "BIDDER_MIDDLE_WIN_PRICE";// bidder中间赢取价格

    static final String BIDDER_MIN_WIN_PRICE = "BIDDER_MIN_WIN_PRICE";// bidder最小赢取价格

    static final String BIDDER_TOTAL_WIN_PRICE = "BIDDER_TOTAL_WIN_PRICE";// bidder总共赢取价格

    static final String BIDDER_TRUE_SHOW_COUNTS = "BIDDER_TRUE_SHOW_COUNTS";// bidder真实显示的次数

    static final String BIDDER_TOKEN_SUCCESS_COUNTS = "BIDDER_TOKEN_SUCCESS_COUNTS";// bidder的token成功次数

    static final String BIDDER_FILL_COUNTS = "BIDDER_FILL_COUNTS";// bidder的填充成功的次数

    static final String BIDDER_FILL_PRICE = "BIDDER_FILL_PRICE";// bidder的填充价格，以逗号分隔

    /**
     * Bidder names used as the keys of bidderWinJson when putBidders2WinJson runs.
     */
    List<String> bidders;

    /**
     * Null until built or set; null turns every bidder update and export into a no-op.
     */
    JSONObject bidderWinJson;

    String adUnitId = "";

    public List<String> getBidders() {
        return bidders;
    }

    public boolean haveBidders() {
        return getBidders() != null && getBidders().size() > 0;
    }

    /**
     * Replaces any existing tally with fresh zeroed entries, one per bidder name. Duplicate names
     * collapse to one entry, because put overwrites. With no bidders, the old tally is kept
     * unchanged.
     */
    void putBidders2WinJson() {
        if (haveBidders()) {
            try {
                bidderWinJson = new JSONObject();
                for (String bidder : getBidders()) {
                    AdLog.logDebug(TAG, "bidder = " + bidder);
                    JSONObject winJson = new JSONObject();
                    resetBidderValues(winJson);
                    bidderWinJson.put(bidder, winJson);
                }
            } catch (Exception e) {
                AdLog.logError(TAG, "putBidders2WinJson(） exception = " + e.getMessage());
            }
        }
    }

    /**
     * put overwrites existing keys, so this works both on a new object and on a used entry.
     */
    private void resetBidderValues(JSONObject value) {
        if (value == null) {
            return;
        }
        try {
            value.put(BIDDER_TRUE_SHOW_COUNTS, 0);
            value.put(BIDDER_MAX_WIN_PRICE, 0);
            value.put(BIDDER_MIDDLE_WIN_PRICE, 0);
            value.put(BIDDER_MIN_WIN_PRICE, 0);
            value.put(BIDDER_TOTAL_WIN_PRICE, 0);
            value.put(BIDDER_TOKEN_SUCCESS_COUNTS, 0);
            value.put(BIDDER_FILL_COUNTS, 0);
            value.put(BIDDER_FILL_PRICE, "");
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.logError(TAG, "resetBidderSingleValue(） exception = " + e.getMessage());
        }
    }

    /**
     * Zeroes every bidder's numbers but keeps the set of bidders. A value that is not a JSONObject
     * fails its cast, and that failure is caught per key so the remaining bidders are still reset.
     */
    void resetWinBidderJson() {
        if (bidderWinJson == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            AdLog.logDebug(TAG, "resetWinBidderJson bidder = " + key);
            try {
                JSONObject value = (JSONObject) bidderWinJson.get(key);
                resetBidderValues(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the bidder whose key equals bidderWin changes; a null or unknown name matches nothing.
     * Example: two wins at 2.0 and 1.5 leave count 2 and total 3.5.
     */
    void setTrueShowPrice(String bidderWin, double winPrice) {
        if (bidderWinJson == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                if (bidder.equals(bidderWin)) {
                    JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                    int counts = value.optInt(BIDDER_TRUE_SHOW_COUNTS, 0) + 1;
                    value.put(BIDDER_TRUE_SHOW_COUNTS, counts);
                    double maxPrice = value.optDouble(BIDDER_MAX_WIN_PRICE, 0);
                    double minPrice = value.optDouble(BIDDER_MIN_WIN_PRICE, 0);
                    double totalWinPrices = value.optDouble(BIDDER_TOTAL_WIN_PRICE, 0) + winPrice;
                    value.remove(BIDDER_TOTAL_WIN_PRICE);
                    value.put(BIDDER_TOTAL_WIN_PRICE, totalWinPrices);
                    AdLog.logDebug(TAG, "setTrueShowPrice bidder = " + bidder + "  winPrice = "
                            + winPrice + ", maxPrice = " + maxPrice + "， minPrice = " + minPrice);
                    // A min of 0 means none recorded yet. Example: 2.0 then 1.5 gives max 2.0 and
                    // min 1.5; a single 1.0 gives max 1.0 and min 1.0.
                    if (winPrice > maxPrice) {
                        value.put(BIDDER_MAX_WIN_PRICE, winPrice);
                    }
                    if (minPrice == 0) {
                        value.put(BIDDER_MIN_WIN_PRICE, winPrice);
                    } else if (winPrice < minPrice) {
                        value.put(BIDDER_MIN_WIN_PRICE, winPrice);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "setTrueShowPrice(） exception = " + e.getMessage());
        }
    }

    /**
     * Adds one to the matching bidder's token-success count; an unknown name leaves the tally
     * unchanged.
     */
    void appendBidderTokenLoadSuccess(String bidderWin) {
        if (bidderWinJson == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                if (bidder.equals(bidderWin)) {
                    JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                    int count = value.optInt(BIDDER_TOKEN_SUCCESS_COUNTS, 0);
                    value.remove(BIDDER_TOKEN_SUCCESS_COUNTS);
                    value.put(BIDDER_TOKEN_SUCCESS_COUNTS, ++count);
                    break;
                }
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "setTrueShowPrice(） exception = " + e.getMessage());
        }
    }

    /**
     * Adds one to the matching bidder's fill count; an unknown name leaves the tally unchanged.
     */
    void appendBidderFillSuccess(String bidderWin) {
        if (bidderWinJson == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                if (bidder.equals(bidderWin)) {
                    JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                    int count = value.optInt(BIDDER_FILL_COUNTS, 0);
                    value.remove(BIDDER_FILL_COUNTS);
                    value.put(BIDDER_FILL_COUNTS, ++count);
                    break;
                }
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "setTrueShowPrice(） exception = " + e.getMessage());
        }
    }

    /**
     * Appends the price, formatted by NumberFormatter.formatNumber, to the bidder's
     * comma-separated list. The first price goes in without a leading comma because the list
     * starts as an empty string.
     */
    void appendBidderFillPrice(String bidderWin, double price) {
        if (bidderWinJson == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                if (bidder.equals(bidderWin)) {
                    JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                    String fillPrices = value.optString(BIDDER_FILL_PRICE, "");
                    value.remove(BIDDER_FILL_PRICE);
                    if (TextUtils.isEmpty(fillPrices)) {
                        value.put(BIDDER_FILL_PRICE, "" + NumberFormatter.formatNumber(price));
                    } else {
                        fillPrices = fillPrices + "," + NumberFormatter.formatNumber(price);
                        value.put(BIDDER_FILL_PRICE, fillPrices);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "setTrueShowPrice(） exception = " + e.getMessage());
        }
    }

    /**
     * For each bidder, writes "count_ratio,max,min" under the bidder's name. Max and min are
     * multiplied by 100, and ratio is total win price divided by true_show_statistic, times 100.
     * Example: total 3.5, 7 true shows and max 2.0 give ratio 50.0 and max 200.0. With
     * true_show_statistic at 0, the double division yields Infinity, or NaN when the total is also
     * 0.
     */
    @Deprecated
    void putStatisticWin2TrueShowEvent(Bundle bundle) {
        if (bidderWinJson == null || bundle == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                // An empty bidder name ends the whole export, so bidders after it are not written.
                if (TextUtils.isEmpty(bidder)) {
                    return;
                }
                JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                int count = value.optInt(BIDDER_TRUE_SHOW_COUNTS, 0);
                double maxPrice = value.optDouble(BIDDER_MAX_WIN_PRICE, 0) * 100;
                double minPrice = value.optDouble(BIDDER_MIN_WIN_PRICE, 0) * 100;
                double ratio;
                AdLog.logDebug(TAG,
                        "putStatisticWin2TrueShowEvent: BIDDER_TOTAL_WIN_PRICE = " + value.optDouble(
                                BIDDER_TOTAL_WIN_PRICE, 0) + "    true_show_statistic = "
                                + true_show_statistic);
                ratio = (value.optDouble(BIDDER_TOTAL_WIN_PRICE, 0) / true_show_statistic) * 100;
                bundle.putString(bidder, count + "_" + ratio + "," + maxPrice + "," + minPrice);
                AdLog.logDebug(TAG, bidder + "  =  " + count + "_" + ratio + "," + maxPrice + ","
                        + minPrice);
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "putStatisticWin2TrueShowEvent(） exception = " + e.getMessage());
        }
    }

    // 每个bidder写入参数: bidder_token, bidder_fill_price, bidder_fill, bidder_no_fill
    void putBiddingSummaryBiddersParams(Bundle bundle) {
        if (bidderWinJson == null || bundle == null) {
            return;
        }
        Iterator<String> keys = bidderWinJson.keys();
        try {
            while (keys.hasNext()) {
                String bidder = keys.next();
                // As in the deprecated export, an empty name stops the loop, so later bidders get
                // no keys.
                if (TextUtils.isEmpty(bidder)) {
                    return;
                }
                JSONObject value = (JSONObject) bidderWinJson.get(bidder);
                // token 成功次数
                bundle.putString(bidder + "_token", "" + value.optInt(BIDDER_TOKEN_SUCCESS_COUNTS,
                        0));
                // fill 价格
                bundle.putString(bidder + "_fill_price", value.optString(BIDDER_FILL_PRICE, ""));
                // fill 次数
                bundle.putString(bidder + "_fill", "" + value.optInt(BIDDER_FILL_COUNTS, 0));
                // no_fill 置空
                bundle.putString(bidder + "_no_fill", "");
            }
        } catch (Exception e) {
            AdLog.logError(TAG, "putBiddingSummaryBiddersParams(） exception = " + e.getMessage());
        }
    }

    public void setBidderWinJson(JSONObject bidderWinJson) {
        this.bidderWinJson = bidderWinJson;
    }

    public JSONObject getBidderWinJson() {
        return bidderWinJson;
    }

    private String showPosition = "";

    public String getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(String showPosition) {
        this.showPosition = showPosition;
    }

    // 根据其他广告单元的ecpm计算实际的ecpm
    double setWinBidderecpm(double adCpm, List<AdUnit> adUnits) {

        try {
            List<AdUnit> sublist = new ArrayList<>();
            for (int i = 0, size = adUnits.size(); i < size; i++) {
                if (!adUnits.get(i).getAdUnitId().equals(getAdUnitId())) {
                    sublist.add(adUnits.get(i));
                }
            }
            if (sublist.size() == 0)
                return facebook_bidding_ltv_ecpm = ecpm;

            if (adCpm >= sublist.get(0).ecpm)
                return facebook_bidding_ltv_ecpm = sublist.get(0).ecpm;

            if (adCpm <= sublist.get(sublist.size() - 1).ecpm)
                return facebook_bidding_ltv_ecpm = sublist.get(sublist.size() - 1).ecpm;

            for (int i = 0, size = sublist.size(); i < size; i++) {
                if (sublist.get(i).ecpm < adCpm && i >= 1) {
                    return facebook_bidding_ltv_ecpm = (sublist.get(i - 1).ecpm + sublist.get(i).ecpm) / 2;
                }
            }

        } catch (Exception e) {
            AdLog.logError(TAG, "exception = " + e.getMessage());
        }
        // Reached after an exception, such as a null list, or when no step matched; the own ecpm
        // is returned and facebook_bidding_ltv_ecpm is left unchanged.
        return ecpm;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Retry and try-request counts are held privately and read or set only through the accessors
     * below.
     */
    private long retry_statistic = 0L;// 重试次数

    private long try_request_statistic = 0L;// try_request次数

    public long getRetry_statistic() {
        return retry_statistic;
    }

    public void setRetry_statistic(long retry_statistic) {
        this.retry_statistic = retry_statistic;
    }

    public long getTry_request_statistic() {
        return try_request_statistic;
    }

    public void setTry_request_statistic(long try_request_statistic) {
        this.try_request_statistic = try_request_statistic;
    }
}
