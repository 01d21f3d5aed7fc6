/*
 * Collects the ad units configured for one placement, groups them for loading, and picks one to
 * show. The constructor sorts the units by descending priority into adUnits and builds AdGroups in
 * one of three ways: one group per custom group name, a single serial group, or one group per
 * platform. autoLoad loads either through a lazily built AdGroupManager or by starting every group
 * at once. Load, show, click, close and bidding callbacks come back into this object, which
 * updates per-unit statistics, reports events and forwards results to the user's AdCallback.
 * Bidder fills re-sort adUnits by eCPM, which changes the order that later show and ready checks
 * scan.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdEventListener;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * All adUnits for a placement
 * 某个广告位上的所有广告
 */
public class PlacementAdUnits extends AdAdapter.ShowListener implements AdStatistics.StatisticListener, AdAdapter.LoadListener, AdEventListener {

    /**
     * Tag used for every AdLog line written by this class and its subclasses.
     */
    private static String logTag = "ADSDK_PlacementAdUnits";

    // ad info
    protected String placementId = "";
    protected AdType adType;
    // to judge: if group by platform
    protected boolean parallel;
    // to judge: if use custom group
    protected boolean customGroup;
    // cross-group wait time
    protected int groupWaitSeconds;
    // is sampled user, used to filter event reports
    protected boolean sampled;

    // Loaded units for this placement
    // sorted by priority
    protected List<AdUnit> adUnits;
    // group by platform, parallel when needed
    protected List<AdGroup> groups;
    // ad unit map: id -> ad
    protected Map<String, AdUnit> unitMap;

    // group manager is responsible to schedule-group load
    AdGroupManager groupManager;
    // user callback
    protected AdCallback callback;
    // statistic: number of adUnits load at most when auto-load
    protected int loadUntilTopN;
    // avoid notify 'onAdLoaded' twice
    protected boolean loadNotified = false;
    /**
     * Wall-clock millis of the last show call that reached unit.show, or -1 if nothing has been
     * shown yet; showUnit uses it to throttle.
     */
    long lastShowTime = -1;

    /**
     * Factory that picks the subclass from the placement's adType string: BANNER, NATIVE (built as
     * SimpleBannerPlacement), SPLASH and OFFERWALL get their own classes, and any other type uses
     * this base class.
     */
    public static PlacementAdUnits create(AdConfig2.Placement placement, List<AdUnit> list) {
        AdType adType = AdType.fromStr(placement.adType);
        if (adType == AdType.BANNER) {
            return new BannerPlacement(placement, list);
        } else if (adType == AdType.NATIVE) {
            return new SimpleBannerPlacement(placement, list);
        } else if (adType == AdType.SPLASH) {
            return new SplashPlacement(placement, list);
        } else if (adType == AdType.OFFERWALL) {
            return new OfferwallPlacement(placement, list);
        } else {
            return new PlacementAdUnits(placement, list);
        }
    }

    public PlacementAdUnits(AdConfig2.Placement placement, List<AdUnit> groups) {
        // The parameter named groups is the flat list of units; the field this.groups will hold
        // the AdGroups built from it. An empty or null list is rejected because every later scan
        // assumes at least one unit.
        if (groups == null || groups.isEmpty()) {
            throw new IllegalArgumentException("units should not be empty");
        }
        placementId = placement.placementId;
        adType = AdType.fromStr(placement.adType);
        parallel = placement.parallel;
        customGroup = placement.customGroup;
        groupWaitSeconds = placement.groupWaitSeconds;
        // A user counts as sampled while the session count does not exceed the max-impressions
        // limit; the flag is passed on to event logging.
        sampled = AdHelper.getInstance().getSessionCount() <= AdHelper.getInstance().getMaxImpressions();

        adUnits = new ArrayList<>();
        unitMap = new HashMap<>();
        // No initializer sets this field, so at this point it is always null and a fresh list is
        // created.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        //如果是自定义分组逻辑
        if (customGroup) {
            // Each of the three builders fills unitMap and the priority-sorted adUnits list as
            // well as the AdGroup list.
            groupByCustomGroup(groups);
        } //如果不是聚合
        else if (!parallel) {
            createSerialGroup(groups);
        } //如果是聚合
        else {
            groupByPlatform(groups);
        }
        // Defaults the top-N window to the number of units, so autoLoad(true) first checks every
        // unit for an existing valid ad.
        loadUntilTopN = groups.size();
    }

    private boolean isFacebookBidderUnit(AdUnit unit) {
        return unit.haveBidders() && unit.getPlatform() == Platform.FACEBOOK;
    }

    /**
     * Group adUnits by platform
     * 按照平台分组
     */
    private void groupByPlatform(List<AdUnit> adUnits) {
        // Units are bucketed by platform in input order. Because a HashMap is used, the order of
        // the resulting groups is not defined.
        Map<Platform, List<AdUnit>> adUnitsMap = new HashMap<>();
        for (AdUnit unit : adUnits) {
            unitMap.put(unit.getAdUnitId(), unit);
            insertByPriority(unit);
            List<AdUnit> list = adUnitsMap.get(unit.getPlatform());
            if (list == null) {
                list = new ArrayList<>();
                list.add(unit);
                adUnitsMap.put(unit.getPlatform(), list);
            } else {
                list.add(unit);
            }
        }
        for (Platform platform : adUnitsMap.keySet()) {
            AdGroup group = new AdGroup(platform.getName(), adUnitsMap.get(platform));
            group.setPlacement(placementId);
            this.groups.add(group);
        }
    }

    private void groupByCustomGroup(List<AdUnit> adUnits) {
        // Buckets units by getCustomGroupName, keeping input order inside each bucket; as with the
        // platform grouping, HashMap key order decides group order.
        Map<String, List<AdUnit>> customUnitsMap = new HashMap<>();
        for (AdUnit unit : adUnits) {
            String groupName = unit.getCustomGroupName();
            unitMap.put(unit.getAdUnitId(), unit);
            insertByPriority(unit);
            List<AdUnit> list = customUnitsMap.get(groupName);
            if (list == null) {
                list = new ArrayList<>();
                list.add(unit);
                customUnitsMap.put(groupName, list);
            } else {
                list.add(unit);
            }
        }
        for (String customGroupName : customUnitsMap.keySet()) {
            List<AdUnit> list = customUnitsMap.get(customGroupName);
            if (list != null && list.size() != 0) {
                AdGroup group = new AdGroup(customGroupName, list);
                group.setPlacement(placementId);
                //计算广告的优先级，作为权重使用，权重越大越优先
                group.setLoadCount(list.get(0).getmGroupPriority());
                this.groups.add(group);
            } else {
                return;
            }
        }
    }

    /**
     * create serial-AdGroup
     * 创建单独一组顺序加载的
     */
    private void createSerialGroup(List<AdUnit> adUnits) {
        for (AdUnit unit : adUnits) {
            unitMap.put(unit.getAdUnitId(), unit);
            insertByPriority(unit);
        }
        // The single group receives the placement's own priority-sorted unit list, so the serial
        // load order is highest priority first.
        AdGroup group = new AdGroup("ADSDK_serial_group", this.adUnits);
        group.setPlacement(placementId);
        this.groups.add(group);
    }

    /**
     * Keeps adUnits in descending priority. A new unit goes before the first unit with strictly
     * lower priority, so ties keep insertion order. Example: with priorities [5, 3], inserting 4
     * lands at index 1 giving [5, 4, 3], and inserting another 3 lands at the end giving [5, 3,
     * 3].
     */
    private void insertByPriority(AdUnit adUnit) {
        if (adUnit == null) {
            AdLog.error(logTag, "adUnit null !!!");
            return;
        }
        for (int i = 0; i < adUnits.size(); i++) {
            if (adUnit.getPriority()> adUnits.get(i).getPriority()) {
                adUnits.add(i, adUnit);
                return;
            }
        }
        adUnits.add(adUnit);
    }

    /**
     * 判断广告是否加载成功
     */
    protected boolean isReady(boolean notify, boolean okWhenBanner, String position) {
        if (adUnits == null || adUnits.isEmpty()) {
            AdLog.error(logTag, "adUnits null or empty in PlacementAdUnits");
            return false;
        }
        boolean valid = false;
        AdUnit validUnit = null;
        // Takes the first valid unit in list order, which is priority order until a bidder fill
        // re-sorts the list by eCPM.
        for (AdUnit unit : adUnits) {
            if (unit.isValid()) {
                valid = true;
                validUnit = unit;
                break;
            }
        }
        // The adsdk_is_ready event is only built when the caller asks for it with notify,
        // okWhenBanner is true and the placement is not a banner; the return value does not depend
        // on this.
        if (AdType.BANNER != adType && okWhenBanner) {
            if (notify) {
                Bundle bundle = new Bundle();
                bundle.putString("placement", placementId);
                bundle.putString("ready_status", valid ? "ready": "not_ready");
                if (valid) {
                    bundle.putString("unit_priority", validUnit.getPriority() + "");
                    bundle.putString("platform", validUnit.getPlatform().name);
                    bundle.putString("ad_id", validUnit.getAdUnitIdNoPlatform());
                    bundle.putString("ad_type", validUnit.getAdType().name);
                }
                // Adds one entry per unit, keyed by its non-MD5 id, giving fill, no_fill,
                // requesting or the error message.
                fillUnitStatus(bundle);
                bundle.putString("user_trigger", String.valueOf(okWhenBanner));
                if (TextUtils.isEmpty(position)) {
                    bundle.putString("position",placementId);
                } else {
                    bundle.putString("position",position);
                }
                bundle.putString("configName", AdHelper.getInstance().getConfigName());
                bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
                bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
                AdHelper.getInstance().logEvent(false, "adsdk_is_ready", bundle, sampled);
            }
        }
        return valid;
    }

    /**
     * 自动加载：开始加载更多广告直到补满
     * <p>
     * 一般在每次广告展示关闭后自动调用加载请求
     * </p>
     *
     * @param onlyTopN 加载topN广告
     */
    public void autoLoad(boolean onlyTopN) {
        // With onlyTopN, the first loadUntilTopN units are checked and loading is skipped if one
        // of them is already valid. Example: loadUntilTopN=2 and units [A invalid, B valid]
        // returns at index 1; with loadUntilTopN=1 the loop breaks at index 1 and loading goes
        // ahead.
        if (onlyTopN) {
            int index = 0;
            while (index < adUnits.size()) {
                if (loadUntilTopN < index + 1) {
                    AdLog.debug(logTag, String.format(Locale.US, "%s: need auto load (loadUntilTopN=%d)", placementId, loadUntilTopN));
                    break;
                }
                if (adUnits.get(index).isValid()) {
                    // A valid unit inside the window is handed to AutoTestHelper before returning
                    // without a load.
                    AutoTestHelper.getInstance().handleAdUnit(this, adUnits.get(index));
                    AdLog.debug(logTag, String.format(Locale.US, "%s: adUnit valid at %d (loadUntilTopN=%d)", placementId, index + 1, loadUntilTopN));
                    return;
                }
                index++;
            }
        }
        // Scheduled loading through the group manager is used only when canLoadNext allows it;
        // otherwise every group starts loading at once.
        if (canLoadNext()) {
            ensureGroupManager();
            groupManager.loadByPriority();
        } else {
            loadGroupsDirectly();
        }
    }

    /**
     * Returns true only for custom-group placements where no group has a valid ad and no group is
     * loading. Any filled or loading group, or a non-custom placement, returns false.
     */
    private boolean canLoadNext() {
        boolean fill_count_status = true;
        for (int i = 0, size = groups.size(); i < size; i++) {
            if (groups.get(i).hasAnyValid()) {
                fill_count_status = false;
                AdLog.debug(logTag, " group fill_state  group_name = " + groups.get(i).getGroupName());
                break;
            }
        }
        boolean is_requesting_status = true;
        for (int i = 0, size = groups.size(); i < size; i++) {
            if (groups.get(i).isLoading()) {
                is_requesting_status = false;
                AdLog.debug(logTag, " group is_requesting_state  group_name = " + groups.get(i).getGroupName());
                break;
            }
        }
        return customGroup ? fill_count_status && is_requesting_status : false;
    }

    private void ensureGroupManager() {
        // Built once and kept; later changes to groupWaitSeconds or the group list are not passed
        // to an existing manager.
        if (groupManager == null) {
            groupManager = new AdGroupManager();
            groupManager.setWaitInterval(groupWaitSeconds);
            groupManager.setGroups(groups);
            groupManager.setCallback(this);
            groupManager.setLoadCallback(this);
        }
    }

    /**
     * Load all groups if necessary
     * 如果需要加载，加载所有的广告分组
     */
    private void loadGroupsDirectly() {
        // Nothing is loaded when there is no current activity. Otherwise this object is registered
        // as event listener and as both load and show listener on every group.
        if (AdHelper.getInstance().getCurrentActivity() != null) {
            for (AdGroup group : groups) {
                group.setEventListener(this);
                group.startLoad(AdHelper.getInstance().getCurrentActivity(), this, this);
            }
        }
    }

    public void load(Activity activity) {
        // With no groups the user callback gets NO_AD_UNITS and no load starts.
        if (groups == null || groups.isEmpty()) {
            AdLog.error(logTag, "try to load empty adGroups");
            if (callback != null) {
                callback.onAdLoadFailed("", AdErrorCode.NO_AD_UNITS);
            }
            return;
        }
        // Clearing the flag lets notifyLoaded fire onAdLoaded again for this new round;
        // autoLoad(false) skips the top-N check.
        loadNotified = false;
        autoLoad(false);
    }

    protected void showValid() {
        // Shows the first valid unit in current list order and stops there.
        for (AdUnit unit : adUnits) {
            if (unit.isValid()) {
                showUnit(unit);
                return;
            }
        }
        AdLog.error(logTag, "no valid ad to show");
        // With nothing valid, the callback gets NO_VALID_AD except for splash placements; then a
        // no-show event is logged and a reload starts.
        if (callback != null && getAdType() != AdType.SPLASH) {
            callback.onAdLoadFailed("", AdErrorCode.NO_VALID_AD);
        }
        reportNoShow();
        // reload when there is nothing to show
        autoLoad(false);
    }

    boolean hasBidders() {
        for (AdUnit unit : adUnits) {
            if (unit.haveBidders()) {
                return true;
            }
        }
        return false;
    }

    boolean hasFbApplovinBidders() {
        for (AdUnit unit : adUnits) {
            if (unit.haveFbApplovinBidders()) {
                return true;
            }
        }
        return false;
    }

    boolean hasFbFacebookBidders() {
        for (AdUnit unit : adUnits) {
            if (unit.haveFbFacebookBidders()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adsdk_no_show event carries config details plus each recorded unit status, keyed by the
     * unit's non-MD5 id.
     */
    private void reportNoShow() {
        Bundle bundle = new Bundle();
        bundle.putString("placement", placementId);
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
        collectStatuses(bundle);
        AdHelper.getInstance().logEvent(true, "adsdk_no_show", bundle, true);
    }

    void showUnit(AdUnit unit) {
        // 第一次展示和展示间隔大于限制展示广告 可以往下继续
        long timeNow = System.currentTimeMillis();
        // A show within getLoadTimeout millis of the previous one is dropped. Example: timeout
        // 3000 and the last show 1000 ms ago gives time_diff 1000, so the method returns without
        // showing. A zero or negative difference does not block.
        if (lastShowTime != -1) {
            long time_diff = timeNow - lastShowTime;
            if(time_diff >0 && time_diff<= AdHelper.getInstance().getLoadTimeout()){
                AdLog.debug(logTag," last show()  interval low " + AdHelper.getInstance().getLoadTimeout() + " ms  ，  return  back ");
                return;
            }
        }
        unit.setShowPosition(AdHelper.getInstance().getPositions().get(unit.getPlacementId()));
        // A failure in the subclass hook is only logged, so the show still goes ahead.
        try {
            onBeforeShow(unit);
        } catch (Throwable e) {
            AdLog.debug(logTag, "onShowError", e);
        }
        // getContainer is null in this class; subclasses that render into a view return their
        // container.
        unit.show(getContainer(), this);
        // The throttle time is taken after the show call, then the after-show hooks run in a fixed
        // order and the unit's show counter is incremented.
        lastShowTime = System.currentTimeMillis();
        onAfterShow(unit);
        onShowFinished(unit);
        incrementShowStatistic(unit);
    }

    protected void incrementShowStatistic(AdUnit unit) {
        // Looks the unit up again by id in adUnits, so a unit not in this placement's list is not
        // counted.
        AdUnit unit1 = findUnit(unit.getAdUnitId());
        if(unit1 != null){
            unit1.show_statistic++;
        }
    }

    protected ViewGroup getContainer() {
        return null;
    }

    protected void onBeforeShow(AdUnit unit) {

    }

    protected void onAfterShow(AdUnit unit) {

    }

    protected void onShowFinished(AdUnit unit) {

    }

    public void cleanup() {
    }

    public void show(ViewGroup viewContainer) {
        if (adUnits == null || adUnits.isEmpty()) {
            AdLog.error(logTag, "try to show empty adGroups");
            if (callback != null) {
                callback.onAdLoadFailed("", AdErrorCode.NO_AD_UNITS);
            }
            return;
        }
        showValid();
    }

    /**
     * 收集所有id的加载状态，并转化为统计数据
     */
    private Map<String, AdErrorCode> collectStatuses() {
        // Merges the status maps of all groups. If two groups hold the same unit id, the later
        // group's entry wins. A null group list gives an empty map.
        Map<String, AdErrorCode> count = new HashMap<>();
        if (groups == null) {
            return count;
        }
        for (AdGroup group : groups) {
            if (group.getUnitStatus() != null) {
                count.putAll(group.getUnitStatus());
            }
        }
        return count;
    }

    /**
     * 收集数据填充到参数中
     */
    private void fillUnitStatus(Bundle bundle) {
        // Valid units report fill no matter what status their group recorded; invalid units fall
        // back to that status.
        if (unitMap == null) {
            return;
        }
        Map<String, AdErrorCode> statusMap = collectStatuses();
        for (AdUnit adUnit : adUnits) {
            if (adUnit == null) {
                continue;
            }
            String unitId = adUnit.getAdUnitIdNoMd5();
            if (adUnit.isValid()) {
                bundle.putString(unitId, "fill");
            } else if (statusMap.containsKey(adUnit.getAdUnitId())) {
                AdErrorCode errorCode = statusMap.get(adUnit.getAdUnitId());
                if (errorCode == AdErrorCode.NO_FILL) {
                    bundle.putString(unitId, "no_fill");
                } else if (errorCode == AdErrorCode.REQUESTING) {
                    bundle.putString(unitId, "requesting");
                } else {
                    bundle.putString(unitId, errorCode.getMsg());
                }
            } else {
                bundle.putString(unitId, " requesting");
            }
        }
    }

    private void collectStatuses(Bundle bundle) {
        Map<String, AdErrorCode> statusMap = collectStatuses();
        // Only ids known to unitMap are written; unknown ids are logged and skipped.
        for (String unitId : statusMap.keySet()) {
            if (unitMap == null || !unitMap.containsKey(unitId)) {
                AdLog.error(logTag, "not found adUnit in adUnitMap: " + unitId);
                continue;
            }
            String key = unitMap.get(unitId).getAdUnitIdNoMd5();
            AdErrorCode errorCode = statusMap.get(unitId);
            if (errorCode == AdErrorCode.NO_FILL) {
                bundle.putString(key, "no_fill");
            } else if (errorCode == AdErrorCode.REQUESTING) {
                bundle.putString(key, "requesting");
            } else {
                bundle.putString(key, errorCode.getMsg());
            }
        }
    }

    protected String getPlatformName(String unitId) {
        // Falls back to "unknown" when the id is not in unitMap, so callbacks always receive a
        // non-null name.
        String platformName = "unknown";
        if (unitMap.get(unitId) != null) {
            platformName = unitMap.get(unitId).getPlatform().getName();
        }
        return platformName;
    }

    //**************************** for AdEventListener ************************************

    public AdType getAdType() {
        return adType;
    }

    /**
     * Each event callback below reports the event, logs it and forwards it to the user callback
     * with the unit's platform name.
     */
    @Override
    public void onClicked(String unitId) {
        super.onClicked(unitId);
        AdEventReporter.getInstance().reportClick(findUnit(unitId));
        AdLog.debug(logTag, String.format("onADClick:  placementid = %s ,  adunitid =  %s , platform = %s", placementId, unitId, getPlatformName(unitId)));
        if (callback != null) {
            callback.onAdClicked(getPlatformName(unitId));
        }
    }

    @Override
    public void onData(String unitId, Map map) {
        super.onData(unitId, map);
        if (callback != null) {
            callback.onADExtras(getPlatformName(unitId), map);
        }
    }

    @Override
    public void onShown(String unitId) {
        super.onShown(unitId);
        AdEventReporter.getInstance().reportTrueShow(findUnit(unitId));
        AdLog.debug(logTag, String.format("onADShow: placementid = %s , adunitid = %s , platform =  %s", placementId, unitId, getPlatformName(unitId)));
        if (callback != null) {
            callback.onAdDisplayed(getPlatformName(unitId));
        }
        // After a display, Facebook units that have an adapter are told the displayed unit's id
        // and the placement type, but only when some unit in the placement has bidders.
        applyAdType(unitId, adType);
    }

    private void applyAdType(String curUnitId, AdType adType) {
        if (hasBidders()) {
            for (AdUnit unit : adUnits) {
                if (unit.getPlatform() == Platform.FACEBOOK && unit.getAdapter() != null) {
                    unit.getAdapter().setAdType(curUnitId, adType);
                }
            }
        }
    }

    @Override
    public void onRewarded(String unitId) {
        super.onRewarded(unitId);
        AdLog.debug(logTag, String.format("onRewardedVideoCompleted: placementid = %s , adunitid = %s, platform = %s", placementId, unitId, getPlatformName(unitId)));
        // The received event is logged before the callback check, and the called event only when a
        // callback exists to receive the reward.
        AdEventReporter.getInstance().reportEvent(unitMap.get(unitId), "adsdk_rc_received", sampled);
        if (callback != null) {
            callback.onRewarded(getPlatformName(unitId));
            AdEventReporter.getInstance().reportEvent(unitMap.get(unitId), "adsdk_rc_called", sampled);
        }
    }

    @Override
    public void onClosed(String unitId) {
        super.onClosed(unitId);
        AdEventReporter.getInstance().reportClose(findUnit(unitId));
        AdLog.debug(logTag, String.format("onADClose: placementid = %s, adunitid = %s , platform = %s", placementId, unitId, getPlatformName(unitId)));
        if (callback != null) {
            callback.onAdClosed(getPlatformName(unitId));
        }
        AdLog.debug(logTag, "AD closed，auto load next");
        // Bidders are destroyed before the reload so the new load round starts without them; the
        // reload is skipped when there is no current activity.
        destroyGroupBidders();
        if (AdHelper.getInstance().getCurrentActivity() != null) {
            load(AdHelper.getInstance().getCurrentActivity());
        }
    }

    private void destroyGroupBidders() {
        if (!hasBidders()) {
            return;
        }
        for (AdGroup group : groups) {
            group.destroyBidders();
        }
    }

    @Override
    public void onExpired(String unitId) {
        super.onExpired(unitId);
        if (callback != null) {
            // Expiry is passed to the user as a generic onADEvent with the platform name.
            callback.onADEvent(getPlatformName(unitId));
        }
    }

    private void notifyLoaded() {
        // Decides whether to fire the placement-level onAdLoaded once per load round, guarded by
        // loadNotified.
        if (groups == null || adUnits == null) {
            AdLog.error(logTag, "adGroups null or adUnits null");
            return;
        }
        if (loadNotified) {
            return;
        }
        AdUnit validAdUnit = null;
        boolean fillErrors = true;
        // Scans in list order up to the first valid unit. For each invalid unit before it,
        // fillErrors stays true only if some group has a non-REQUESTING status for it, meaning
        // that unit has finished loading.
        for (AdUnit unit : adUnits) {
            if (unit.isValid()) {
                validAdUnit = unit;
                break;
            } else {
                boolean filled = false;
                for (AdGroup group : groups) {
                    if (!group.getUnitStatus().containsKey(unit.getAdUnitId())) {
                        continue;
                    }
                    if (group.getUnitStatus().get(unit.getAdUnitId()) != AdErrorCode.REQUESTING) {
                        filled = true;
                        break;
                    }
                }
                if (!filled) {
                    fillErrors = false;
                }
            }
        }
        if (validAdUnit != null) {
            // Rewarded and splash notify as soon as any unit is valid. Other types wait until
            // every unit ranked above the valid one has finished. Example: units [A, B] with A
            // still REQUESTING and B valid notifies a rewarded placement now but an interstitial
            // only after A resolves.
            if (AdType.REWARDED == adType || AdType.SPLASH == adType) {
                AdLog.debug(logTag, "onADLoaded: " + placementId + ":" + validAdUnit.getPlatform().getName());
                if (callback != null) {
                    // The flag is set only when a callback exists, so a callback attached later
                    // can still get the notification.
                    loadNotified = true;
                    callback.onAdLoaded(validAdUnit.getPlatform().getName());
                }
            } else if (fillErrors) {
                AdLog.debug(logTag, "onADLoaded: " + placementId + ":" + validAdUnit.getPlatform().getName());
                if (callback != null) {
                    loadNotified = true;
                    callback.onAdLoaded(validAdUnit.getPlatform().getName());
                }
            }
        }

    }
    //**************************** for LoadListener ************************************ //

    @Override
    public void onFailed(String unitId) {
        // Forwards onLoadSuccess to the user callback, then re-checks whether the placement as a
        // whole can report loaded.
        AdLog.debug(logTag, String.format("onSuccess: placementid = %s,  adunitid = %s , platform =  %s", placementId, unitId, getPlatformName(unitId)));
        if (callback != null) {
            callback.onLoadSuccess(getPlatformName(unitId));
        }
        notifyLoaded();
    }

    @Override
    public void onSuccess(String unitId, AdErrorCode errorCode) {
        // Forwards onAdLoadFailed with the given error code, then runs the same notifyLoaded
        // check.
        AdLog.error(logTag, String.format("onError: placementid = %s , adunitid = %s , error = %s", placementId, unitId, errorCode));
        if (callback != null) {
            callback.onAdLoadFailed(getPlatformName(unitId), errorCode);
        }

        notifyLoaded();
    }

    private boolean isSplashError(AdErrorCode errorCode) {
        return getAdType() == AdType.SPLASH && errorCode != AdErrorCode.SPLASH_EXCLUDED;
    }

    /**
     * Linear search by exact id; returns null when the id is not found or the list is null, and
     * the reporting callers pass that result on unchecked.
     */
    protected AdUnit findUnit(String unitId) {
        if (adUnits != null) {
            for (AdUnit unit : adUnits) {
                if (TextUtils.equals(unitId, unit.getAdUnitId())) {
                    return unit;
                }
            }
        }
        return null;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void destroy() {
        // The callback is cleared first, then the cleanup hook runs, then every unit is destroyed.
        callback = null;
        cleanup();
        if (adUnits != null) {
            for (AdUnit unit : adUnits) {
                unit.destroy();
            }
        }
    }

    public void setLoadUntilTopN(int loadUntilTopN) {
        this.loadUntilTopN = loadUntilTopN;
    }

    // ad events statistic
    @Override
    public void onPlacementCleared(String unitId) {
        // The statistic callbacks below map load-pipeline events to per-unit reports through
        // findUnit.
        AdEventReporter.getInstance().reportRequest(findUnit(unitId));
    }

    @Override
    public void onListenerAttached(String unitId, AdErrorCode errorCode) {
        // NO_FILL is excluded; every other error code is reported as adsdk_fill_error.
        if (!AdErrorCode.NO_FILL.equals(errorCode)) {
            reportFillError(unitId, errorCode);
        }
    }

    @Override
    public void onTimestampRecorded(String unitId, long costSeconds) {
        // Keeps last, max, min and total load cost plus a success count on the unit. Min uses 0 as
        // unset: first cost 4 sets min 4, and a later 2 lowers it to 2.
        AdUnit unit = findUnit(unitId);
        if (unit != null) {
            unit.cost_seconds_statistic = costSeconds;
            unit.max_cost_seconds_statistic = Math.max(unit.max_cost_seconds_statistic, costSeconds);
            if (unit.min_cost_seconds_statistic == 0) {
                unit.min_cost_seconds_statistic = costSeconds;
            } else {
                unit.min_cost_seconds_statistic = Math.min(unit.min_cost_seconds_statistic, costSeconds);
            }
            unit.total_cost_seconds_statistic += costSeconds;
            unit.load_success_counts_statistic++;
        }
    }

    @Override
    public void onPlacementUpdated(String unitId) {
        AdEventReporter.getInstance().reportRetry(findUnit(unitId));
    }

    @Override
    public void onPlacementRemoved(String unitId) {
        AdEventReporter.getInstance().reportTryRequest(findUnit(unitId));
    }

    private void reportFillError(String unitId, AdErrorCode errorCode) {
        AdUnit unit = findUnit(unitId);
        Bundle bundle = AdEventReporter.getInstance().buildBaseBundle(unit);
        // Position is removed from the base bundle before the error message is added.
        bundle.remove("position");
        bundle.putString("error_message", errorCode.getMsg());
        AdHelper.getInstance().logEvent(false, "adsdk_fill_error", bundle, sampled);
    }

    //***************************************************************************************************/
    //The following is for bidder dispatch the biddings msg
    @Override
    public void bidderTokenLoadSuccess(final JSONObject jsonBody) {

        // Records which bidder won the token for the unit named in the message; unknown units are
        // ignored.
        if (jsonBody == null) return;
        try {
            String adUnitId = jsonBody.optString("adunitid", "");
            String winbidder = jsonBody.optString("winbidder", "");
            AdUnit unit = findUnit(adUnitId);
            if (unit == null) {
                return;
            }
            unit.appendBidderTokenLoadSuccess(winbidder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bidderLoadSuccess(final JSONObject jsonBody) {
        if (jsonBody == null) return;
        // Records the winning bidder's fill and price on the matching unit, then re-sorts the
        // whole list by eCPM, replacing priority order for later show, ready and notify scans.
        if (adUnits == null) return;
        String adUnitId = jsonBody.optString("adunitid", "");
        double ecpm = jsonBody.optDouble("ecpm", 0.00D);
        String winbidder = jsonBody.optString("winbidder", "");
        for (AdUnit unit : adUnits) {
            if (adUnitId.equals(unit.getAdUnitId())) {
                unitMap.put(unit.getAdUnitId(), unit);
                unit.appendBidderFillSuccess(winbidder);
                unit.appendBidderFillPrice(winbidder, unit.setWinBidderecpm(jsonBody.optDouble("ecpm", 0.00D), adUnits));
                break;
            }
        }
        // Collections.sort is stable, so units with equal eCPM keep their previous relative order.
        Collections.sort(adUnits, (unit1, unit2) -> compareByEcpm(unit1, unit2));
        reportBidderFill(jsonBody);
        AdLog.debug(logTag, "bidderLoadSuccess()" + " adunitid = " + adUnitId);
    }

    /**
     * Orders by descending eCPM: with 1.5 and 0.8, the result 0.7 is positive, so 1.5 sorts first.
     */
    private static int compareByEcpm(AdUnit unit1, AdUnit unit2){
        double p1 = unit1.getEcpm();
        double p2 = unit2.getEcpm();
        double result = p1 - p2;
        if (result > 0) return -1;
        else if (result < 0) return 1;
        else return 0;
    }

    @Override
    public void bidderShow(final JSONObject jsonBody) {

        if (jsonBody == null) return;
        try {
            String adUnitId = jsonBody.optString("adunitid", "");
            String winbidder = jsonBody.optString("winbidder", "");
            AdUnit unit = findUnit(adUnitId);
            if (unit == null) {
                return;
            }
            // The message's eCPM defaults to the unit's own. A computed true price of 0 also falls
            // back to the unit's eCPM. Both are reported in hundredths truncated by the int cast:
            // 1.237 becomes 123.
            double ecpm = jsonBody.optDouble("ecpm", unit.ecpm);
            double truePrice = unit.setWinBidderecpm(ecpm, adUnits);
            truePrice = truePrice == 0.0D ? unit.ecpm : truePrice;
            unit.setTrueShowPrice(winbidder,truePrice);
            AdEventReporter.getInstance().reportBiddingShow(unit, winbidder,
                    String.valueOf((int) (truePrice * 100)), String.valueOf((int) (ecpm * 100)));
        } catch (Exception e) {
            AdLog.warn(logTag, "biddershow() "+" exception = " + e.getMessage());
        }
    }

    public List<AdUnit> getUnits() {
        return adUnits;
    }

    public float getMaxEcpm() {
        // Returns the highest unit eCPM, or 0 when the list is null, empty or holds no positive
        // value.
        if (adUnits == null) {
            return 0;
        }
        double ecpm = 0;
        for (int i = 0, size = adUnits.size(); i < size; i++) {
            if (adUnits.get(i).ecpm > ecpm) {
                ecpm = adUnits.get(i).ecpm;
            }
        }
        return (float) ecpm;
    }

    private void reportBidderFill(JSONObject jsonObject) {
        // Same pricing as bidderShow, except the loaded eCPM defaults to 0 when the message lacks
        // it; cost_seconds is passed through as a string.
        String adUnitId = jsonObject.optString("adunitid", "");
        String winBidderName = jsonObject.optString("winbidder", "");
        double loadEcpm = jsonObject.optDouble("ecpm", 0.00d);
        String cost_times = jsonObject.optString("cost_seconds", "");
        AdUnit unit = findUnit(adUnitId);
        if (unit == null) {
            return;
        }
        double truePrice = unit.setWinBidderecpm(loadEcpm, adUnits);
        truePrice = truePrice == 0.0D ? unit.ecpm : truePrice;
        AdEventReporter.getInstance().reportBiddingFill(findUnit(adUnitId), cost_times, winBidderName,
                String.valueOf((int) (truePrice * 100)), String.valueOf((int) (loadEcpm * 100)));
    }
}
