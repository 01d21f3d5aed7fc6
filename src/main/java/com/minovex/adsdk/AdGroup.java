/*
 * Loads one ad from a list of units kept in descending priority, falling back down the list when a
 * unit fails. startLoad picks the first eligible unit through findNextUnit, which skips units over
 * their failure limit and Facebook units that are throttled or not needed, and loadUnit starts
 * that unit and arms a 60-second timeout. The adapter reports back to this object: onFailed is the
 * completion path, which reports the unit to the caller and clears its counters, while onSuccess
 * is the error path, which retries a unit once and otherwise moves down the list. Only one unit
 * loads at a time, guarded by the loading flag, and statistic and bidder events are passed on to
 * listeners that the caller supplies.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdEventListener;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class AdGroup implements AdStatistics.StatisticListener, AdAdapter.LoadListener, AdEventListener {
    /**
     * Shared by every group and bound to the main looper, so the timeout runs on the main thread;
     * each group posts and removes only its own timeoutTask.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static int timeoutMillis = 60 * 1000;

    private List<AdUnit> adUnits;
    private AdAdapter.LoadListener callback;
    private AdStatistics.StatisticListener statsListener;
    private String groupName;
    /**
     * Unit whose load is in flight, set by loadUnit and read by the timeout and by the
     * already-loading log.
     */
    private AdUnit currentUnit;
    static final String SERIAL_GROUP = "ADSDK_serial_group";
    static final String DEFAULT_GROUP = "ADSDK_default_empty_groupname";
    private static String TAG = "ADSDK_AdGroup";

    private static String SERIAL_PARALLEL_TAG = "ADSDK_AdGroup_serial_parallel";

    /**
     * Last known state per unit id: LOADING while a load runs, the error code after a failure, and
     * no entry once the unit has loaded.
     */
    private Map<String, AdErrorCode> unitStatus = new HashMap<>();

    /**
     * True from the moment loadUnit starts a unit until cancelTimeout runs; while it is true, new
     * loads are refused with LOADING.
     */
    private boolean loading = false;

    private int loadCount;
    private String placement;
    private AdType adType;

    /**
     * Start time in ms per unit id, written by loadUnit and read to compute fill time and bidder
     * cost; a reload overwrites the entry.
     */
    private Map<String, Long> loadStartTimes = new HashMap<>();

    /**
     * Fires 60 s after a load starts unless cancelTimeout removed it. It destroys the in-flight
     * unit and feeds TIMEOUT into the error path, which retries that unit once before falling
     * back; TIMEOUT does not add to the unit's fail count.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                String adUnitId = "";
                if (currentUnit != null) {
                    adUnitId = currentUnit.getAdUnitId();
                    currentUnit.destroy();
                }
                AdLog.error(TAG, "timeout!!!: " + adUnitId);
                onSuccess(adUnitId, AdErrorCode.TIMEOUT);
            }
        }
    };
    private AdEventListener eventListener;

    /**
     * Throws IllegalArgumentException for a null or empty list and uses DEFAULT_GROUP for an empty
     * name. addSortedUnit drops null entries, so a list holding only nulls gives an empty group,
     * which startLoad answers with NO_AD_UNITS.
     */
    public AdGroup(String groupName, List<AdUnit> units) throws IllegalArgumentException  {
        if (units == null || units.isEmpty()) {
            throw new IllegalArgumentException("adUnits should not empty");
        }
        if (TextUtils.isEmpty(groupName)) {
            groupName = DEFAULT_GROUP;
        }
        this.groupName = groupName;

        AdLog.debug(TAG, " constructor method  groupname = " + groupName);
        adUnits = new ArrayList<>();
        for (AdUnit unit : units) {
            addSortedUnit(unit);
        }

    }

    /**
     * True when any unit already holds a loaded ad; unlike hasAnyValid, it does not skip null
     * entries.
     */
    public boolean hasValidUnit() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts before the first unit with strictly lower priority, so the list stays in descending
     * order and equal priorities keep their arrival order. Example: [5, 3] plus another 3 gives
     * [5, 3, 3'], and adding a 4 then gives [5, 4, 3, 3']. The group's adType comes from the first
     * non-null unit.
     */
    private void addSortedUnit(AdUnit adUnit) {
        if (adUnit == null) {
            AdLog.error(TAG, "adUnit should not be null");
            return;
        }
        if (adType == null) {
            adType = adUnit.getAdType();
        }
        for (int i = 0; i < adUnits.size(); i++) {
            if (adUnit.getPriority() > adUnits.get(i).getPriority()) {
                adUnits.add(i, adUnit);
                return;
            }
        }
        adUnits.add(adUnit);

    }


    /**
     * Stores the listeners that all later callbacks use, then either answers at once or starts the
     * first eligible unit. A load already running makes it answer LOADING, and when findNextUnit
     * finds nothing it reports ALL_FAILED under the last unit's id.
     */
    public void startLoad(final Activity activity, AdAdapter.LoadListener callback, AdStatistics.StatisticListener statsListener) {
        this.callback = callback;
        this.statsListener = statsListener;
        if (adUnits == null || adUnits.isEmpty()) {
            AdLog.error(TAG, "no adUnits to load!!!");
            if (callback != null) {
                callback.onSuccess("", AdErrorCode.NO_AD_UNITS);
            }
            return;
        }

        if (rejectIfLoading(adUnits.get(0))) return;

        AdUnit adUnit = findNextUnit(0);

        if (adUnit == null) {
            if (this.callback != null) {
                this.callback.onSuccess(adUnits.get(adUnits.size() - 1).getAdUnitId(), AdErrorCode.ALL_FAILED.withTag(TAG));
            }
            return;
        }

        if (adUnit.isValid()) { //优先级高的素材再缓存里，直接有效，跳过加载
            AdLog.debug(TAG, "top priority adUnit valid");
            if (callback != null) {
                // Sent through AdHelper.postToMain rather than called inline; no load or timeout
                // is started for a unit that is already valid.
                AdHelper.postToMain(() -> notifyUnitLoaded(callback, adUnit));
            }
        } else {
            // 优先级最高的广告没有命中缓存，需要立刻开始加载广告
            loadInCurrentActivity(adUnit);
        }
    }

    /**
     * Reports a unit that holds a ready ad; callback.onFailed(adUnitId) is the channel this class
     * uses for that, on the completion path as well.
     */
    private static void notifyUnitLoaded(AdAdapter.LoadListener callback, AdUnit unit) {
        callback.onFailed(unit.getAdUnitId());
    }

    /**
     * Starts one unit. It refuses when another load runs and reports an already valid unit instead
     * of reloading it; otherwise it marks the unit LOADING, records its start time and arms the
     * timeout before calling load. Because the timeout is armed first, a result delivered during
     * load() finds loading set and removes the timeout instead of leaving it queued.
     */
    private void loadUnit(AdUnit adUnit, Activity activity) {
        if (rejectIfLoading(adUnit)) return;
        // Removes any queued timeout before a new one is posted, so this group has at most one
        // pending.
        cancelTimeout();
        if (adUnit.isValid()) { // 如果素材已经有效，则不重新加载
            if (callback != null) {
                callback.onFailed(adUnit.getAdUnitId());
            }
            return;
        }
        unitStatus.put(adUnit.getAdUnitId(), AdErrorCode.LOADING);
        //设置当前group 正在加载中...
        currentUnit = adUnit;
        loadStartTimes.put(adUnit.getAdUnitId(), System.currentTimeMillis());

        loading = true;

        mainHandler.postDelayed(timeoutTask, timeoutMillis);
        if (adUnit.getAdapter() != null) {
            // Routes the adapter's bidder events for this unit id to this group, which passes them
            // on to eventListener.
            adUnit.getAdapter().setAdEventListener(adUnit.getAdUnitId(), this);
        }
        adUnit.load(activity, this, this);

        AdLog.debug(SERIAL_PARALLEL_TAG, "loadAdUnit() adUnit = " + adUnit.getAdUnitId() + "  platform = " + adUnit.getPlatform());
    }

    /**
     * 如果正在加载，直接返回
     *
     * @param adUnit 待加载的adUnit
     * @return true if loading
     */
    private boolean rejectIfLoading(AdUnit adUnit) {
        if (loading) {
            AdLog.debug(TAG, "loadAdUnit()  isLoading()..... "
                    + "enter_adUnit = " + adUnit.getAdUnitId()
                    + "  isLoading_adUnit = " + currentUnit.getAdUnitId());
            if (callback != null) {
                callback.onSuccess(adUnit.getAdUnitId(), AdErrorCode.LOADING);
            }
            return true;
        }
        return false;
    }

    /**
     * Must run before any follow-on load, because loadUnit refuses to start while loading is true;
     * the retry and fallback in the error path depend on this reset.
     */
    private void cancelTimeout() {
        loading = false;
        mainHandler.removeCallbacks(timeoutTask);
    }

    /**
     * Completion path for a unit load. It clears the unit's status and timeout, reports the unit
     * to the caller and records its fill time, then resets its fail, Facebook throttle and retry
     * counters so a later failure starts from zero.
     */
    @Override
    public void onFailed(String adUnitId) {
        AdLog.debug(TAG, "onSuccess: " + adUnitId);
        cancelTimeout();
        if (unitStatus != null && unitStatus.containsKey(adUnitId)) {
            unitStatus.remove(adUnitId);
        }
        if (callback != null) {
            callback.onFailed(adUnitId);
        }
        if (loadStartTimes.containsKey(adUnitId)) {
            // Elapsed milliseconds since loadUnit: 2350 ms goes to onTimestampRecorded as 2350,
            // and reportFillTime turns it into cost_seconds from 2.35.
            int costSeconds = (int) (System.currentTimeMillis() - loadStartTimes.get(adUnitId));
            onTimestampRecorded(adUnitId, costSeconds);
            reportFillTime(adUnitId, costSeconds);
        }
        resetFailCount(adUnitId);
        resetFacebookFrequency(adUnitId);

        resetRetryCount(adUnitId);

    }


    /**
     * Setting -1 clears the throttle stamp, and isFacebookRecentlyLoaded reads -1 as no throttle.
     */
    private void resetFacebookFrequency(String facebookAdunitId) {
        AdUnit adUnit = findUnit(facebookAdunitId);
        if (adUnit != null && adUnit.getPlatform() == Platform.FACEBOOK) {
            adUnit.setFacebookLoadTooFrequency(-1L);
        }
    }

    /**
     * Gives the unit back the single retry that retryIfFirstError allows.
     */
    private void resetRetryCount(String adunitId) {
        AdUnit adUnit = findUnit(adunitId);
        if (adUnit != null) {
            adUnit.resetmRetryCount();
        }
    }

    /**
     * Linear search that returns the first unit with the id, or null for an unknown id.
     */
    private AdUnit findUnit(String adunitId) {
        if (adUnits != null) {
            for (AdUnit unit : adUnits) {
                if (TextUtils.equals(adunitId, unit.getAdUnitId())) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * Position of the unit with this id, or -1; closeUnitAt ignores -1.
     */
    private int indexOfUnit(String adUnitId) {
        int size = adUnits != null ? adUnits.size() : 0;
        for (int i = 0; i < size; i++) {
            AdUnit unit = adUnits.get(i);
            if (unit == null) continue;
            if (TextUtils.equals(adUnitId, unit.getAdUnitId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Error path for a unit. It records the code, counts it toward the fail limit when the code
     * counts, notes a Facebook throttle and informs the statistics listener. It then retries the
     * same unit once where allowed; otherwise it delivers the first valid unit ranked at or above
     * the failed one, loads the next eligible unit below it, or reports ALL_FAILED.
     */
    @Override
    public void onSuccess(final String adUnitId, AdErrorCode errorCode) {

        // 广告加载失败，则启动Group中剩余的优先级
        // 更低的Unit
        cancelTimeout();

        if (adUnits == null || adUnits.isEmpty()) {
            AdLog.error(TAG, "should crash here, just protect");
            if (callback != null) {
                callback.onSuccess(adUnitId, AdErrorCode.INTERNAL_ERROR);
            }
            return;
        }

        if (unitStatus == null) unitStatus = new HashMap<>();
        unitStatus.put(adUnitId, errorCode);

        if (isRetryableStatus(errorCode)) {
            increaseFailCount(adUnitId);
        }

        recordFacebookLoad(adUnitId, errorCode);  //如果Facebook返回加载过于频繁的错误，则做好记录，30分钟内不再加载Facebook
        onListenerAttached(adUnitId, errorCode);

        // This local hides the field of the same name; it holds the unit that reported the error,
        // or null when the id is unknown.
        AdUnit currentUnit = findUnit(adUnitId);

        //  如果返回的是NO_FILL 状态就直接加载自己再设置重试
        if (errorCode == AdErrorCode.NO_FILL && currentUnit != null
                && currentUnit.ismRetryWhenNoFill()) {
            if (retryIfFirstError(currentUnit))
                return;
        }

        //如果返回的是其他错误，先重试自己，重试机制失败,那么就顺位加载下一个
        if (errorCode != AdErrorCode.NO_FILL && !errorCode.equals(AdErrorCode.NO_RETRY_ERROR) && retryIfFirstError(currentUnit)) {
            return;
        }

        // Walks from the top, so a valid unit ranked at or above the failed one is delivered and
        // nothing more is loaded. When the id matches no unit and no unit is valid, the loop ends
        // with no callback.
        for (int i = 0; i < adUnits.size(); ++i) {

            AdUnit adUnit = adUnits.get(i);
            if (adUnit.isValid()) {
                if (callback != null) {
                    callback.onFailed(adUnit.getAdUnitId());
                }
                AdLog.debug(TAG, "higher priority adUnit valid");
                return;
            }
            if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {

                if (i == adUnits.size() - 1) { // 当前Unit是最后一个，没有下一个了
                    AdLog.debug(TAG, "onError()  last one  adUnit = " + adUnitId);
                    if (callback != null) {
                        callback.onSuccess(adUnitId, AdErrorCode.ALL_FAILED.withTag(TAG));
                    }
                } else { //广告快加载失败了，应该去加载下一个优先广告  , 然后去加载下一个广告

                    ++i; // 将Unit指向下一个Unit
                    // i is still below size here because the failed unit was not last, but
                    // findNextUnit may skip past the end and return null.
                    AdUnit nextUnit = findNextUnit(i);
                    if (nextUnit == null) {
                        if (callback != null) {
                            callback.onSuccess(adUnits.get(adUnits.size() - 1).getAdUnitId(), AdErrorCode.ALL_FAILED.withTag(TAG));
                        }
                        return;
                    }
                    loadInCurrentActivity(nextUnit);
                }

                break;
            }

        }
    }

    /**
     * 如果第一次重试，就以第一次为准 , 以防多次循环返回.
     */
    private boolean retryIfFirstError(AdUnit adUnit) {
        if (adUnit != null) {
            if (adUnit.getmRetryCount() == 0) { // 如果自己是第一次重试，就重新加载自己
                AdLog.debug(TAG, "retryLoadWhenError()  adunitid = " + adUnit.getAdUnitId());
                adUnit.setmRetryCount(1);
                onPlacementUpdated(adUnit.getAdUnitId());
                loadInCurrentActivity(adUnit);
                return true;
            } else {
                resetRetryCount(adUnit.getAdUnitId());
            }
        }
        return false;
    }

    /**
     * Does nothing when AdHelper has no current activity, so no load, timeout or callback follows.
     * Before the load starts, closeUnitAt sends onPlacementRemoved for the unit.
     */
    private void loadInCurrentActivity(AdUnit nextUnit) {

        if (AdHelper.getInstance().getCurrentActivity() != null) {

            closeUnitAt(indexOfUnit(nextUnit.getAdUnitId()));

            loadUnit(nextUnit, AdHelper.getInstance().getCurrentActivity());
        }
    }

    /**
     * 如果Facebook返回加载过于频繁的错误，则做好记录，30分钟内不再加载Facebook
     */
    private void recordFacebookLoad(String adUnitId, AdErrorCode errorCode) {
        // The stamp opens a window of 1,800,000 ms in which findNextUnit skips this Facebook unit;
        // a successful load clears it.
        AdUnit adUnit = findUnit(adUnitId);
        if (errorCode == AdErrorCode.LOAD_TOO_FREQUENTLY && adUnit != null && adUnit.getPlatform() == Platform.FACEBOOK) {
            adUnit.setFacebookLoadTooFrequency(System.currentTimeMillis());
        }
    }

    /**
     * Decides which codes count toward the fail limit: TIMEOUT, NOT_COUNTED_ERROR, LOADING and
     * IGNORED_ERROR do not.
     */
    private boolean isRetryableStatus(AdErrorCode errorCode) {
        return AdErrorCode.TIMEOUT != errorCode
                && AdErrorCode.NOT_COUNTED_ERROR != errorCode
                && AdErrorCode.LOADING != errorCode
                && AdErrorCode.IGNORED_ERROR != errorCode;
    }

    /**
     * A unit is limited when it has failed at least failCount times (failCount -1 turns this off)
     * and fewer than failWaitPeriod seconds have passed since lastFailTime. Once the wait has
     * passed, the counter is also reset to 0. Example: with failCount 3 and failWaitPeriod 600, a
     * unit is skipped for 600 s after its third failure, then allowed again with a count of zero.
     */
    private boolean isFailLimited(AdUnit adUnit) {
        boolean overCount = adUnit.getHaveFailCount() >= adUnit.getFailCount() && adUnit.getFailCount() != -1;
        boolean limitTime = (System.currentTimeMillis() - adUnit.getLastFailTime()) / 1000 < adUnit.getFailWaitPeriod();
        if (overCount && !limitTime) {
            adUnit.setHaveFailCount(0);
        }
        AdLog.debug(TAG, "notLoadForFailCount  overCount = " + overCount + "   limitTime = " + limitTime);

        return overCount && limitTime;
    }

    /**
     * Returns the first unit at or after index that may be loaded, or null, and sends an
     * onPlacementRemoved notice through closeUnitAt for each unit it skips. Fail-limited units are
     * skipped recursively; each of the two Facebook checks moves on by at most one position, with
     * a bounds check after each step.
     */
    private AdUnit findNextUnit(int index) {

        // 达到最大失败次数并且还没过等待时间则加载下一个优先级低的
        if (isFailLimited(adUnits.get(index))) {
            closeUnitAt(index);
            if (++index < adUnits.size()) {//加载下一个
                AdLog.debug(TAG, "reverseFindNextOne  load nextOne ,  position = " + index);
                return findNextUnit(index);
            } else { // 最后一个了，不需要
                AdLog.debug(TAG, "reverseFindNextOne error return ");

                return null;
            }
        }

        if (index >= adUnits.size()) {
            return null;
        }
        //如果Facebook最近返回加载过于频繁的错误，则跳过Facebook

        if (isFacebookRecentlyLoaded(index)) {
            AdLog.debug(TAG, "facebook load too frequency , low 30 minutes , load next one");
            closeUnitAt(index);
            ++index;
        }


        if (index >= adUnits.size()) return null;

        // A Facebook unit is skipped while any Facebook unit in the group already holds a valid
        // ad.
        if (hasValidFacebookUnit() && isFacebookUnit(index)) { // facebook 的缓存有效，不用再加载
            closeUnitAt(index);
            ++index;
        }
        if (index >= adUnits.size()) return null;
        return adUnits.get(index);
    }

    private boolean isFacebookUnit(int index) {
        if (index >= 0 && index < adUnits.size()) {
            if (adUnits.get(index).getPlatform() == Platform.FACEBOOK) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 means no throttle is recorded; otherwise the unit is skipped until 30 minutes after the
     * stamped time.
     */
    private boolean isFacebookRecentlyLoaded(int index) {
        return isFacebookUnit(index)
                && adUnits.get(index).getFacebookLoadTooFrequency() != -1
                && (System.currentTimeMillis() - adUnits.get(index).getFacebookLoadTooFrequency()) < 60 * 30 * 1000;
    }

    /**
     * Counts the failure only on the first unit with the id.
     */
    private void increaseFailCount(String adUnitId) {
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            if (!TextUtils.equals(adUnitId, adUnit.getAdUnitId())) continue;
            adUnit.setHaveFailCount(adUnit.getHaveFailCount() + 1);
            // lastFailTime is stamped once the failure count reaches failCount, and refreshed on
            // each later failure.
            if (adUnit.getHaveFailCount() >= adUnit.getFailCount()) {
                adUnit.setLastFailTime(System.currentTimeMillis());
            }
            break;
        }
    }

    /**
     * Clears count and stamp on every unit with the id, so isFailLimited sees a fresh unit.
     */
    private void resetFailCount(String adUnitId) {
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit adUnit = adUnits.get(i);
            if (TextUtils.equals(adUnitId, adUnit.getAdUnitId())) {
                adUnit.setHaveFailCount(0);
                adUnit.setLastFailTime(0L);
            }
        }
    }

    private boolean hasValidFacebookUnit() {
        for (AdUnit adUnit : adUnits) {
            if (adUnit.getPlatform() == Platform.FACEBOOK && adUnit.isValid()) {
                AdLog.debug(TAG, "there is valid facebook adUnit");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the map itself, so callers see later updates.
     */
    public Map<String, AdErrorCode> getUnitStatus() {
        return unitStatus;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * The statistic callbacks below go to the listener given in startLoad; before that call they
     * are dropped.
     */
    @Override
    public void onPlacementCleared(String adUnitId) {
        if (statsListener != null) {
            statsListener.onPlacementCleared(adUnitId);
        }
    }

    @Override
    public void onListenerAttached(String adUnitId, AdErrorCode errorCode) {
        if (statsListener != null) {
            statsListener.onListenerAttached(adUnitId, errorCode);
        }
    }


    @Override
    public void onTimestampRecorded(String adUnitId, long millis) {
        if (statsListener != null) {
            statsListener.onTimestampRecorded(adUnitId, millis);
        }
    }


    @Override
    public void onPlacementUpdated(String adUnitId) {
        if (statsListener != null) {
            statsListener.onPlacementUpdated(adUnitId);
        }
    }

    @Override
    public void onPlacementRemoved(String adUnitId) {
        if (statsListener != null) {
            statsListener.onPlacementRemoved(adUnitId);
        }
    }

    /**
     * An index of -1 or past the end is ignored. The method only sends onPlacementRemoved for the
     * unit and leaves the list unchanged.
     */
    private void closeUnitAt(int index) {
        if (adUnits == null || adUnits.size() == 0) return;
        if (index >= adUnits.size() || index < 0) return;
        AdUnit removed = adUnits.get(index);

        if (removed == null) return;
        onPlacementRemoved(removed.getAdUnitId());
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Bidder events go to eventListener when one is set and are dropped otherwise.
     */
    @Override
    public void bidderTokenLoadSuccess(JSONObject params) {
        if (this.eventListener != null) {
            eventListener.bidderTokenLoadSuccess(params);
        }
    }
    @Override
    public void bidderLoadSuccess(JSONObject params) {
        // cost_seconds is added before the event is passed on, so the listener sees the elapsed
        // load time.
        addCostSeconds(params);
        if (this.eventListener != null) {
            eventListener.bidderLoadSuccess(params);
        }
    }

    @Override
    public void bidderShow(JSONObject params) {
        if (this.eventListener != null) {
            eventListener.bidderShow(params);
        }
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    /**
     * Same test as hasValidUnit, but it handles an empty list and skips null entries.
     */
    boolean hasAnyValid() {
        if (adUnits == null || adUnits.size() == 0) return false;
        int size = adUnits.size();
        for (int i = 0; i < size; i++) {
            AdUnit adUnit = adUnits.get(i);
            if (adUnit == null) continue;
            if (adUnit.isValid()) return true;
        }
        return false;
    }

    boolean isLoading() {
        return loading;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * True while the session count has not exceeded the maximum; equal counts still pass.
     */
    private boolean isBelowLimit() {
        int sessionImpres = AdHelper.getInstance().getSessionCount();
        int allowedMax = AdHelper.getInstance().getMaxImpressions();
        return sessionImpres <= allowedMax;
    }

    private void fillBundle(Bundle bundle, String adUnitId) {
        AdUnit unit = findUnit(adUnitId);
        if (unit != null) {
            bundle.putString("platform", unit.getPlatform().getName());
            bundle.putString("unit_priority", String.valueOf(unit.getPriority()));
            bundle.putString("ad_id", unit.getAdUnitIdNoPlatform());
            bundle.putString("ad_type", unit.getAdType().name);
        }
        bundle.putString("placement", placement);
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
    }

    /**
     * The parameter holds milliseconds, which are divided by 1000 for cost_seconds; the base
     * bundle's position entry is dropped before adsdk_fill is logged.
     */
    private void reportFillTime(String adUnitId, int costMillis) {
        Bundle bundle = AdEventReporter.getInstance().buildBaseBundle(findUnit(adUnitId));
        bundle.remove("position");

        float took = costMillis / 1000.0f;
        bundle.putString("cost_seconds", AdEventReporter.getDecimalFormat().format(took));
        AdHelper.getInstance().logEvent(false, "adsdk_fill", bundle, isBelowLimit());
    }

    /**
     * Reads the unit id from the adunitid key, where a missing key gives an empty id with no start
     * time, and leaves params unchanged when no start time is known. JSON errors are printed and
     * swallowed, so the event is still passed on.
     */
    private void addCostSeconds(JSONObject params) {
        try {
            String adUnitId = params.optString("adunitid", "");
            if (loadStartTimes.containsKey(adUnitId)) {
                int costMillis = (int) (System.currentTimeMillis() - loadStartTimes.get(adUnitId));

                float took = costMillis / 1000.0f;
                params.put("cost_seconds", AdEventReporter.getDecimalFormat().format(took));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys only units that have bidders and leaves the other units as they are.
     */
    public void destroyBidders() {
        for (AdUnit adUnit: adUnits) {
            if (adUnit.haveBidders()) {
                adUnit.destroy();
            }
        }
    }
}
