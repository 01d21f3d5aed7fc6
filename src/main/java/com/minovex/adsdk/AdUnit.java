/*
 * Abstract base for one ad unit of one ad network inside a placement, extending AdUnitStatistic
 * and its counters. getAdUnit is the factory: it validates arguments, builds the subclass for the
 * ad type and seeds retry count and wait period from AdHelper. A unit looks up its network adapter
 * lazily and caches it, and derives shortened ids from the raw unit id. It can also build a JSON
 * snapshot of its placement's units, split by whether they have bidders. Events from
 * WrapEventListener are forwarded to AdEventReporter together with the unit.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdEventListener2;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdErrorCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class AdUnit extends AdUnitStatistic implements Serializable {

    public static final int INVALID_VALUE = -1;
    private static String logTag = "ADSDK_AdUnit";
    public double cpc;
    private AdType adType;
    private Platform platform;
    private String placementId;
    private AdConfig2 mAdConfig;
    private String adUnitIdNoMd5;
    private String adUnitIdNomd5Platform;
    /**
     * Starts as an empty string rather than null.
     */
    private String customGroupName = "";
    /**
     * Set by setBidders; haveBidders and getJsonObject read it to decide bidder grouping.
     */
    private ArrayList<String> bidders;
    /**
     * Seeded by getAdUnit from AdHelper's per-platform retry setting.
     */
    private int failCount;
    private double fill_rate;
    /**
     * Seeded by getAdUnit from AdHelper's per-platform interval setting.
     */
    private long failWaitPeriod;
    private int haveFailCount;
    private long lastFailTime;
    private AdAdapter adapter;
    private int priority;
    private double price;

    private int mRetryCount = 0;
    /**
     * Stays -1 until setFacebookLoadTooFrequency stores a value.
     */
    private long facebookLoadTooFrequency = -1;

    /**
     * Instance constant used as the starting value of mGroupPriority.
     */
    final int DEFAULT_GROUP_PRIORITY = 1;
    private int mGroupPriority = DEFAULT_GROUP_PRIORITY;
    private boolean mRetryWhenNoFill;
    /**
     * Starts at 5; in this class only its getter and setter touch it.
     */
    private int countDown = 5;
    private boolean isAddBidding = false;

    /**
     * Platform, ad type and ids stay unset here until their setters run; only the event wrapper is
     * created.
     */
    public AdUnit() {
        mWrapEventListener = new WrapEventListener();
    }

    /**
     * Throws on an empty unit id, a null type or platform, or a platform whose valid() is false;
     * unlike getAdUnit it does not check placementId. adUnitId is the field inherited from
     * AdUnitStatistic.
     */
    public AdUnit(String placementId, String unitid, Platform platform, AdType adType, int priority, AdConfig2 adConfig) throws IllegalArgumentException {
        mWrapEventListener = new WrapEventListener();
        if (TextUtils.isEmpty(unitid) || adType == null || platform == null) {
            throw new IllegalArgumentException("check params");
        }

        if (!platform.valid()) {
            throw new IllegalArgumentException("platform not valid");
        }

        this.placementId = placementId;
        this.adUnitId = unitid;
        this.platform = platform;
        this.adType = adType;
        this.priority = priority;
        mAdConfig = adConfig;
    }

    /**
     * True only when an adapter exists for the platform and that adapter reports this unit id
     * ready.
     */
    public boolean isValid() {
        if (getAdapter() == null) {
            return false;
        }

        return adapter.isAdReady(adUnitId);
    }

    /**
     * Caches the adapter on the first successful lookup; while the lookup returns null it is
     * repeated, and logged, on every call.
     */
    public AdAdapter getAdapter() {
        if (adapter == null) {
            adapter = AdHelper.getInstance().getAdapter(platform);
            if (adapter == null) {
                AdLog.error(logTag, "adapter null");
            }
        }

        return adapter;
    }

    public void setAdUnitId(String id) {
        this.adUnitId = id;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriority() {
        return priority;
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * Created in both constructors, so every instance has one.
     */
    public WrapEventListener mWrapEventListener;

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public long getFailWaitPeriod() {
        return failWaitPeriod;
    }

    public void setFailWaitPeriod(long failWaitPeriod) {
        this.failWaitPeriod = failWaitPeriod;
    }

    public int getHaveFailCount() {
        return haveFailCount;
    }

    public void setHaveFailCount(int haveFailCount) {
        this.haveFailCount = haveFailCount;
    }

    public long getLastFailTime() {
        return lastFailTime;
    }

    public void setLastFailTime(long lastFailTime) {
        this.lastFailTime = lastFailTime;
    }

    public String getCustomGroupName() {
        return customGroupName;
    }

    public void setCustomGroupName(String customGroupName) {
        this.customGroupName = customGroupName;
    }

    /**
     * Checks the adapter of this ad unit and notifies the stats listener.
     *
     * @param activity activity
     * @param listener listener
     */
    public void load(final Activity activity, final AdAdapter.LoadListener listener,
                     final AdStatistics.StatisticListener statsListener) {

        // A missing adapter is reported through onSuccess, carrying an ADAPTER_NOT_FOUND error
        // code tagged with the platform name.
        if (getAdapter() == null) {
            listener.onSuccess(adUnitId, AdErrorCode.ADAPTER_NOT_FOUND.withPlatform(platform.getName()));
            return;
        }

        // When canShow is false the call returns silently and neither listener is told anything.
        if (!getAdapter().canShow(adUnitId, null)) {
            AdLog.debug(logTag, "can't load, maybe is loading or is valid already, skip");
            return;
        }

        // This base version only calls onPlacementCleared; it sends no request to the adapter.
        if (statsListener != null) {
            statsListener.onPlacementCleared(adUnitId);
        }
    }

    public void show(final ViewGroup bannerContainer, final AdAdapter.ShowListener listener) {

    }

    /**
     * Used to send request statistics
     */
    @Deprecated
    private void sendRequestStatistic() {
        Bundle bundle = new Bundle();
        bundle.putString("placement", placementId);
        bundle.putString("platform", platform.getName());
        bundle.putString("unit_priority", String.valueOf(priority));
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        bundle.putString("retry", "no");
        AdHelper.getInstance().logEvent(false, "adsdk_req", bundle, true);
    }

    public AdType getAdType() {
        return adType;
    }


    /**
     * create a new object
     *
     * @return AdUnit extension object, like AdUnitInterstitial
     */
    static AdUnit getAdUnit(AdType adType, String placementId, String unitid, final Platform platform, final int unitPriority, AdConfig2 adConfig, AdConfig2.Placement placement) {

        // A null or invalid platform, an invalid ad type, or an empty placement or unit id is
        // logged and yields null instead of an exception.
        if (platform == null || !(platform.valid() && adType.valid())
                || TextUtils.isEmpty(placementId)
                || TextUtils.isEmpty(unitid)) {
            AdLog.error(logTag, "check params");
            return null;
        }

        AdUnit adUnit = null;
        // Each listed type maps to its subclass; any other type reaches default and leaves adUnit
        // null.
        switch (adType) {
            case INTERSTITIAL:
                adUnit = new AdUnitInterstitial(placementId, unitid, platform, unitPriority, adConfig);
                break;
            case REWARDED:
                adUnit = new AdUnitRewared(placementId, unitid, platform, unitPriority, adConfig);
                break;
            case BANNER:
                adUnit = new AdUnitBanner(placementId, unitid, platform, unitPriority, adConfig);
                break;
            case NATIVE:
                adUnit = new AdUnitNative(placementId, unitid, platform, unitPriority, adConfig);
                break;
            case SPLASH:
                adUnit = new AdUnitSplash(placementId, unitid, platform, unitPriority, adConfig);
                break;
            case OFFERWALL:
                adUnit = new AdUnitOfferwall(placementId, unitid, platform, unitPriority, adConfig);
                break;
            default:
                // do nothing
                break;
        }

        // Retry count and wait period are looked up by platform name, replacing the fields' 0
        // defaults; a null unit from the switch skips this.
        if (adUnit != null) {
            adUnit.setFailCount(AdHelper.getInstance().getPlacementRetry(platform.getName()));
            adUnit.setFailWaitPeriod(AdHelper.getInstance().getPlacementInterval(platform.getName()));
        }

        return adUnit;

    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Acts only on an adapter already cached by getAdapter; with none cached, nothing is called.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.onAdEvent(adUnitId);
        }
    }

    /**
     * Builds a short id once and caches it in adUnitIdNoMd5, so a later setAdUnitId does not
     * change it. Unity with a config gives P_appId_unitId, where P is platform.getName().
     * Facebook, AdMob and Vungle keep only the text after the last _, / or - respectively, as
     * P_tail, and other platforms give P_unitId. For example, an AdMob id x/y/42 becomes P_42.
     */
    public String getAdUnitIdNoMd5() {

        if (TextUtils.isEmpty(adUnitIdNoMd5)) {
            if (Platform.UNITY == platform && mAdConfig != null) {
                String unity_appId = mAdConfig.getAppId(Platform.UNITY.getName());

                adUnitIdNoMd5 = String.format("%s_%s", platform.getName(), unity_appId + "_" + adUnitId);
            } else if (Platform.FACEBOOK == platform) {
                setAdUnitIdNoMd5WithSeparator("_");
            } else if (Platform.ADMOB == platform) {
                setAdUnitIdNoMd5WithSeparator("/");
            } else if (Platform.VUNGLE == platform) {
                setAdUnitIdNoMd5WithSeparator("-");
            } else {
                adUnitIdNoMd5 = String.format("%s_%s", platform.getName(), adUnitId);
            }

            AdLog.debug(logTag, "getAdUnitIdNoMd5()   platform = " + platform + ",  adUnitIdNoMd5 = " + adUnitIdNoMd5);
        }

        // Facebook, AdMob or Vungle ids without their separator, or with a one-character tail,
        // leave the field empty, so the raw unit id is used without a platform prefix.
        if (TextUtils.isEmpty(adUnitIdNoMd5)) {
            adUnitIdNoMd5 = adUnitId;
        }

        // Values of 40 or more characters are cut to their first 39, and the cut value is what
        // gets cached.
        if (!TextUtils.isEmpty(adUnitIdNoMd5) && adUnitIdNoMd5.length() >= 40) {
            adUnitIdNoMd5 = adUnitIdNoMd5.substring(0, 39);
        }
        return adUnitIdNoMd5;

    }

    /**
     * Writes only when the tail after the last separator has at least two characters: for x/5 the
     * tail starts at 2, which is not below length-1 = 2, so nothing is written.
     */
    private void setAdUnitIdNoMd5WithSeparator(String separator) {
        if (!TextUtils.isEmpty(adUnitId) && adUnitId.contains(separator)) {
            int start = adUnitId.lastIndexOf(separator);
            start = start + 1;
            if (start < adUnitId.length() - 1) {
                String temp = adUnitId.substring(start);

                adUnitIdNoMd5 = String.format("%s_%s", platform.getName(), temp);
            }
        }
    }


    /**
     * Cached like getAdUnitIdNoMd5 but without a platform prefix or length cap: Unity with a
     * config gives appId_unitId, and every other case gives the raw unit id.
     * setAdUnitIdNomd5Platform replaces the cached value directly.
     */
    public String getAdUnitIdNoPlatform() {

        if (TextUtils.isEmpty(adUnitIdNomd5Platform)) {
            if (Platform.UNITY == platform && mAdConfig != null) {
                String unity_appId = mAdConfig.getAppId(Platform.UNITY.getName());

                adUnitIdNomd5Platform = String.format("%s", unity_appId + "_" + adUnitId);

                AdLog.debug(logTag, "getAdUnitIdMd5() Unity platform  unity_appid = " + unity_appId + ",  adUnitId = " + adUnitId);
            } else {
                adUnitIdNomd5Platform = String.format("%s", adUnitId);
                AdLog.debug(logTag, "getAdUnitIdMd5()   platform = " + platform + ",  adUnitId = " + adUnitId);
            }
        }
        return adUnitIdNomd5Platform;

    }

    public void setAdUnitIdNomd5Platform(String adUnitIdNomd5Platform) {
        this.adUnitIdNomd5Platform = adUnitIdNomd5Platform;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    // Resets the statistics of this ad unit
    public void resetStatistic() {
        request_statistic = 0;
        fill_statistic = 0;
        no_fill_statistic = 0;
        cost_seconds_statistic = 0;
        show_statistic = 0;
        true_show_statistic = 0;
        click_statistic = 0;

        // Retry and try-request counters go through setters; the other counters are inherited
        // fields set directly.
        setRetry_statistic(0);
        setTry_request_statistic(0);
        total_cost_seconds_statistic = 0;
        load_success_counts_statistic = 0;

        //fb bidding ltv
        facebook_bidding_ltv_ecpm = 0;

        // Runs last; setBidders, via putBidders2WinJson, is the path that adds bidders to that
        // JSON again.
        resetWinBidderJson();
    }


    @Override
    public String toString() {
        return "AdUnit{" +
                "placementId='" + placementId + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", adapter=" + adapter +
                ", platform=" + platform +
                ", adType=" + adType +
                ", priority=" + priority +
                ", price=" + price +
                '}';
    }

    /**
     * Counts a MoPub load when load counting is enabled
     */
    protected void mopubLoadStatistic() {
        // Increments the shared static AdHelper.sCounter only for MoPub units, while counting is
        // enabled and the adapter's canShow is true. The short-circuit keeps getAdapter from being
        // called for other platforms.
        if (mopubControlLoadCounts() && getAdapter().canShow(getAdUnitId(), null)) {
            AdHelper.sCounter++;
        }
    }

    protected boolean mopubControlLoadCounts() {
        // An adConfigVersion of -1 turns counting off.
        return getPlatform() == Platform.MOPUB && AdHelper.adConfigVersion != -1;
    }

    public void setBidders(ArrayList<String> bidders) {
        this.bidders = bidders;
        //put bidder into win json
        putBidders2WinJson();
    }

    /**
     * @return bidders
     */
    @Override
    public ArrayList<String> getBidders() {
        return bidders;
    }


    public double getEcpm() {
        return ecpm;
    }

    //bidders not null, not empty and containing applovin or facebook
    @Override
    public boolean haveBidders() {
        return getBidders() != null && getBidders().size() > 0 && (haveFbApplovinBidders() || haveFbFacebookBidders());
    }

    public boolean haveFbApplovinBidders() {
        return getBidders() != null && getBidders().size() > 0 && getBidders().contains("applovin");
    }

    public boolean haveFbFacebookBidders() {
        return getBidders() != null && getBidders().size() > 0 && getBidders().contains("facebook");
    }


    /**
     * Describes all units of this unit's placement, not just this one. Units without applovin or
     * facebook bidders go to no_bidder; the rest go to need_bidder with a bidders string from
     * List.toString. For example, unit A with [applovin] and unit B with none give need_bidder [A
     * with bidders "[applovin]"] and no_bidder [B]. Expects AdHelper to return a placement for
     * this id.
     */
    public JSONObject getJsonObject() throws JSONException {

        JSONObject win_json_objects = new JSONObject();
        JSONArray bidders_json_array = new JSONArray();
        JSONArray no_bidders_json_array = new JSONArray();

        PlacementAdUnits placement = AdHelper.getInstance().getPlacement(getPlacementId());
        List<AdUnit> adUnitList = placement.adUnits;

        int adUnitSize = adUnitList.size();

        for (int i = 0; i < adUnitSize; i++) {
            AdUnit adUnit = adUnitList.get(i);
            if (!adUnit.haveBidders()) {
                //no bidder
                putBasicParam(no_bidders_json_array, adUnit);
            } else {
                // bidder
                JSONObject json = putBasicParam(bidders_json_array, adUnit);
                json.put("bidders", adUnit.getBidders().toString());
            }
        }
        //bidder json
        win_json_objects.put("need_bidder", bidders_json_array);
        //no bidder json
        win_json_objects.put("no_bidder", no_bidders_json_array);
        return win_json_objects;
    }

    /**
     * Appends the new object to the array before returning it, so keys the caller adds afterwards,
     * such as bidders, still end up in that array entry.
     */
    public JSONObject putBasicParam(JSONArray json_array, AdUnit adUnit) throws JSONException {
        JSONObject json_obj = new JSONObject();
        json_obj.put("appid", AdHelper.getInstance().getPlatformAppId(adUnit.getPlatform()));
        json_obj.put("adunitid", adUnit.getAdUnitId());
        json_obj.put("placementid", adUnit.getPlacementId());
        json_obj.put("adtype", adUnit.getAdType().name);
        json_obj.put("platfrom", adUnit.getPlatform().name);

        json_obj.put("ecpm", adUnit.getEcpm());

        AdLog.debug(logTag, "appid = " + json_obj.get("appid"));

        json_array.put(json_obj);
        return json_obj;
    }

    public long getFacebookLoadTooFrequency() {
        return facebookLoadTooFrequency;
    }

    public void setFacebookLoadTooFrequency(long facebookLoadTooFrequency) {
        this.facebookLoadTooFrequency = facebookLoadTooFrequency;
    }


    public int getmGroupPriority() {
        return mGroupPriority;
    }

    public void setmGroupPriority(int mGroupPriority) {
        this.mGroupPriority = mGroupPriority;
    }

    public boolean ismRetryWhenNoFill() {
        return mRetryWhenNoFill;
    }

    public void setmRetryWhenNoFill(boolean mRetryWhenNoFill) {
        this.mRetryWhenNoFill = mRetryWhenNoFill;
    }

    public int getmRetryCount() {
        return mRetryCount;
    }

    public void setmRetryCount(int mRetryCount) {
        this.mRetryCount = mRetryCount;
    }

    public void resetmRetryCount() {
        this.mRetryCount = 0;
    }

    public double getFill_rate() {
        return fill_rate;
    }

    public void setFill_rate(double fill_rate) {
        this.fill_rate = fill_rate;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public boolean getAddBidding() {
        return isAddBidding;
    }

    public void setAddBidding(boolean addBidding) {
        isAddBidding = addBidding;
    }

    /**
     * An inner, non-static class, so it can hand the enclosing unit, AdUnit.this, to the reporter.
     */
    private class WrapEventListener implements AdEventListener2 {

        @Override
        public void onEvent(String s, String eventName, Bundle bundle) {
            // Events with an empty or null name are dropped here.
            if (!TextUtils.isEmpty(eventName)) {
                AdEventReporter.getInstance().reportEvent(AdUnit.this, eventName, bundle);
            }
        }
    }
}
