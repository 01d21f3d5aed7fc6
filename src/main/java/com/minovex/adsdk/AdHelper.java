/*
 * Coordinates a multi-network ad setup through one shared instance. The init call stores the
 * application, starts a background event thread and, on that thread, parses the config, builds the
 * placement map and creates one adapter per platform the config names. It then switches to the
 * main thread to set the ready flag, load any placements requested too early and notify the
 * listeners. After that, most operations check the init flag and look placements up by id, and
 * adapters get their full initialization lazily on first request. The class also keeps
 * per-placement display settings and LTV prices, and posts analytics events to the init callback
 * on the event thread.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minovex.adsdk.adapter.AdapterFactory;
import com.minovex.adsdk.common.AdAdapter;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Dimensions;
import com.minovex.adsdk.common.EventListener2;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.ProxyActivity;
import com.minovex.adsdk.common.SdkConfig;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.adsdk.sample.SampleRandomStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理所有广告相关能力
 */
public class AdHelper implements LtvManager.PriceCallback {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object; reset sets
     * it back to null so the next getInstance builds a fresh one.
     */
    private static volatile AdHelper instance;
    /**
     * Static so static helpers such as initAdapter and isBlocked can reach it; init assigns it.
     */
    private static Application application;

    public static int extraFlag;

    /**
     * Keyed by placement id and filled by buildPlacements on the event thread; it stays null until
     * a config has been parsed without error.
     */
    private HashMap<String, PlacementAdUnits> placements;
    private AdConfig2 adConfig;
    /**
     * Read through getChannel when the BUAD adapter parameters are built.
     */
    int channel = 1;
    private String customData = "";

    /**
     * Bound to the main looper, so everything posted through postToMain runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily together with eventThread; the handler needs the thread's looper, so
     * initEventThread must always run before initEventHandler.
     */
    private Handler eventHandler;
    private HandlerThread eventThread;

    private static String TAG = "ADSDK_AdHelper";
    /**
     * Becomes true only in onInitFinished on the main thread, after the config has loaded without
     * error; initializing blocks a second init call while loading is in progress.
     */
    private boolean init = false;
    private boolean initializing = false;
    private EventListener2 initCallback;

    /**
     * Raw price string last passed to setAdConfigPrice and returned unchanged by getAdConfigPrice.
     */
    private String adConfigPrice = "";

    /**
     * Holds -1 until loadConfig copies the config's mopubLoadCounts value into it.
     */
    public static int adConfigVersion = -1;
    public static int sCounter;

    /**
     * Per-placement banner sizes; getBannerSize falls back to BannerSize.getDefault() when a
     * placement has no entry.
     */
    private Map<String, BannerSize> bannerSizes = new HashMap<>();

    private Map<String, View> bannerViews;

    private Map<String, Dimensions> placementStyles = new HashMap<>();

    /**
     * Keyed by the composite string from getKey; buildMopubParams reads these counts as native
     * layout values.
     */
    private Map<String, Integer> placementCounts = new HashMap<>();

    /**
     * Allocated on the first setPlacementTimeout call; getPlacementTimeout returns 5000 until
     * then.
     */
    private Map<String, Long> placementTimeouts;

    /**
     * Gets onSuccess after the per-call listener when init finishes; it is not told about
     * failures.
     */
    public static AdDisplayListener defaultInitListener;

    /**
     * Per-placement position; putPosition stores defaultPosition in place of an empty or null
     * position.
     */
    HashMap<String, String> positions = new HashMap<>();
    public final String defaultPosition = "default_position";

    /**
     * Prices either parsed by parsePrice or delivered to onPricesLoaded, then copied onto matching
     * ad units by applyPrices.
     */
    List<AdRevenueInfo> ltvPrices;

    /**
     * Fallback returned by getCurrentActivity; init seeds it with a ProxyActivity built from the
     * application if it is still null.
     */
    private static Activity lastActivity;

    /**
     * -1 means not yet computed; getInstallTime fills it, and setInstallTime can preset it.
     */
    static long cachedInstallTime = -1;

    private AdHelper() {
    }

    /**
     * Used to hand init results from the event thread back to the UI thread.
     */
    public static void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    public static void postToMainDelayed(Runnable action, long delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    /**
     * Double-checked locking: the unsynchronized read keeps the common path lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When SdkConfig.isLoggingEnabled() is true this returns null before init instead of throwing,
     * which is the only case in which isBlocked's null check applies.
     */
    public static Application getApplication() {
        if (application == null && !SdkConfig.isLoggingEnabled()) {
            throw new RuntimeException("AdHelper.java getApplication() init first");
        }

        return application;
    }

    /**
     * A weak reference, so keeping the activity here does not stop it from being garbage
     * collected; setActivity replaces it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Returns the referenced activity unless it has been collected or, on API 17 and later,
     * reports isDestroyed; in those cases lastActivity is returned instead. Below API 17 a
     * destroyed but uncollected activity is still returned.
     */
    public Activity getCurrentActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return lastActivity;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activityRef.get().isDestroyed()) {
                return lastActivity;
            }
        }
        return activityRef.get();
    }

    /**
     * The bundle dump runs when SdkConfig.isLoggingEnabled() is false, and on that path the bundle
     * must not be null because its keys are iterated. The event is delivered asynchronously on the
     * event thread, and only if an init callback was registered.
     */
    public void logEvent(final boolean force, final String eventName, final Bundle bundle, final boolean canLog) {
        if (!SdkConfig.isLoggingEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append((force ? "FORCE: " : "SAMPLED:") + eventName + ":\n");
            for (String key: bundle.keySet()) {
                Object value = bundle.get(key);
                logMsg.append(key).append("=").append(value).append("\n");
            }
            AdLog.debug("ADEVENT_", logMsg.toString());
        }

        // Dispatch needs force or canLog: force=false with canLog=false drops the event, while
        // force=true sends it whatever canLog says.
        if (!force && !canLog) {
            return;
        }

        if (initCallback != null) {
            // Makes sure the thread and handler exist even if logEvent is called before init has
            // created them.
            initEventThread();
            initEventHandler();
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    initCallback.onEvent(eventName, bundle);
                }
            });
        }

    }

    public BannerSize getBannerSize(String placementID) {
        if (!bannerSizes.containsKey(placementID)) {
            return BannerSize.getDefault();
        }

        return bannerSizes.get(placementID);
    }

    Dimensions getPlacementConfig(String placementID) {
        if (!placementStyles.containsKey(placementID)) {
            return Dimensions.defaultDimensions();
        }

        return placementStyles.get(placementID);
    }

    /**
     * Builds the composite key for placementCounts; for example ("p1", "abc") becomes "placementid
     * = p1, platform = abc".
     */
    private String getKey(String placementID, String pkgName) {
        return String.format("placementid = %s, platform = %s", placementID, pkgName);
    }

    /**
     * Returns 0 for unknown keys, and buildMopubParams takes 0 to mean no layout was configured.
     */
    int getPlacementCount(String placementID, String pkgName) {
        String key = getKey(placementID, pkgName);
        if (!placementCounts.containsKey(key)) {
            return 0;
        }

        return placementCounts.get(key);
    }

    void setPlacementCount(String placementID, String pkgName, int count) {
        String key = getKey(placementID, pkgName);

        placementCounts.put(key, count);
    }

    void setBannerSize(String placementID, BannerSize bannerSize) {
        bannerSizes.put(placementID, bannerSize);
    }

    void setPlacementConfig(String placementID, Dimensions dimensions) {
        placementStyles.put(placementID, dimensions);
    }

    /**
     * Only the first call that finds neither init nor initializing set does anything; later calls
     * just log. State is set on the caller's thread, and the config parsing is posted to the event
     * thread.
     */
    void init(
            final Application app,
            final String configStr,
            final AdDisplayListener listener,
            EventListener2 initListener,
            boolean defaultConfig,
            String loadStrategy) {
        if (!init && !initializing) {
            AdLog.info(TAG, "init enter === " + configStr);

            application = app;
            init = false;
            initializing = true;

            initCallback = initListener;
            initEventThread();
            initEventHandler();

            // Gives getCurrentActivity something to return before any real activity has been
            // registered.
            if (lastActivity == null) {
                lastActivity = new ProxyActivity(app);
            }

            // Created before the async work starts, so loadAd can register placements once init
            // finishes.
            adCacheManager = new AdAutoLoader();
            eventHandler.post(() -> this.initAsync(app, configStr, listener, defaultConfig, loadStrategy));

        } else {
            AdLog.info(TAG, init ? "inited" : "initing");
        }
    }


    /**
     * Runs on the event thread. If loadConfig fails, the failure has already been posted to the
     * listener; the init event is still logged, but onInitFinished never runs, so init stays false
     * and queued placements are not loaded.
     */
    private void initAsync(final Application app,
                           final String configStr,
                           final AdDisplayListener listener,
                           boolean defaultConfig,
                           String loadStrategy) {
        boolean success = loadConfig(app, configStr, listener);
        if (!success){
            logInitEvent(defaultConfig, configStr, loadStrategy);
            return;
        }
        // Passes the new placement map to the version checker before init is reported as done.
        AdVersionChecker.getInstance().registerAdUnits(placements);

        logInitEvent(defaultConfig, configStr, loadStrategy);

        // Posting to the main thread means the flags change and listeners are called on the UI
        // thread.
        postToMain(() -> {
            onInitFinished(listener);
        });
    }

    /**
     * The flags must change before loadPendingPlacements, because loadAd checks init; otherwise
     * each pending id would be added back to the set being iterated.
     */
    private void onInitFinished(AdDisplayListener listener) {
        init = true;
        initializing = false;

        loadPendingPlacements();
        if (listener != null) {
            listener.onSuccess();
        }

        if (defaultInitListener != null) {
            defaultInitListener.onSuccess();
        }
    }


    /**
     * The name and version fields are read straight from the raw config string. config_online is
     * "no" when the built-in default config was used, and force=true makes the event bypass
     * sampling.
     */
    private void logInitEvent(boolean defaultConfig, String configStr, String loadStrategy) {
        Bundle bundle = new Bundle();
        bundle.putString("configName", AdConfig2.getJsonString(configStr, "configName"));
        // Appending an empty string turns the int from getJsonInt into the String the bundle
        // needs.
        bundle.putString("config_version", AdConfig2.getJsonInt(configStr, "configVersion") + "");
        bundle.putString("sdk_version", AdSdk.getVersion());
        bundle.putString("config_online", defaultConfig ? "no" : "yes");
        bundle.putString("LoadStrategy", loadStrategy);

        logEvent(true, "adsdk_init", bundle, true);
    }

    /**
     * buildPlacements must run before the adapter loop, because it fills platforms with every
     * valid platform in the config. Adapters created here are marked uninitialized, and getAdapter
     * calls initialize later. Any Throwable is caught, the failure is posted to the main thread,
     * and false is returned.
     */
    private boolean loadConfig(
            final Application app, final String configStr, final AdDisplayListener listener) {
        try {

            adConfig = AdConfig2.parse(configStr, false);

            adConfigVersion = adConfig.mopubLoadCounts;

            placements = AdHelper.this.buildPlacements(adConfig);

            // Start time for the debug log that measures adapter creation.
            long pastTime = System.currentTimeMillis();

            for (Platform p : platforms) {
                AdAdapter adapter = AdapterFactory
                        .createAdapter(app, p, getPlatformAppId(p));

                if (adapter != null) {
                    adapters.put(p, adapter);
                    // False so the first getAdapter call for this platform runs initAdapter.
                    adapterInitialized.put(adapter, false);
                }
            }

            AdLog.debug(TAG, "reflect all platform use total  :" + (System.currentTimeMillis() - pastTime)
                    + " init over size: " + adapters.size());
        } catch (Throwable e) {
            AdLog.debugThrowable(TAG, "init fail", e);

            postToMain(() -> {
                AdHelper.notifyInitFailure(listener, e);
            });

            return false;
        }

        return true;
    }

    /**
     * Wraps the exception message in an INIT_FAIL error; a null listener is ignored.
     */
    private static void notifyInitFailure(final AdDisplayListener listener, Throwable e) {
        if (listener != null) {
            listener.onError(AdErrorCode.INIT_FAIL.withMessage(e.getMessage()));
        }
    }

    /**
     * Idempotent; reset quits the thread on the old instance, and the new instance creates its own
     * thread.
     */
    private void initEventThread() {
        if (eventThread == null) {
            eventThread = new HandlerThread("eventThread", Process.THREAD_PRIORITY_DEFAULT);
            eventThread.start();
        }
    }



    /**
     * HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
     * handler is never built on a null looper.
     */
    private void initEventHandler() {
        if (eventHandler == null) {
            eventHandler = new Handler(eventThread.getLooper());
        }
    }

    /**
     * Throws when the config has no placements, and loadConfig turns that into an init failure. A
     * placement is skipped when it has no ad units, an invalid adType, or no unit survives
     * filtering. Units are identified across the whole config by "platformName:adUnitId". When
     * AdSdk.isDebug() is true, a duplicate reuses the earlier AdUnit object and overwrites its
     * settings with this entry's values.
     */
    private HashMap<String, PlacementAdUnits> buildPlacements(AdConfig2 adConfig) {
        List<AdConfig2.Placement> placementConfigs = adConfig.placements;
        if (placementConfigs == null || placementConfigs.isEmpty()) {
            throw new IllegalArgumentException("placementInfos null or empty");
        }

        Map<String, AdUnit> map = new HashMap();
        HashMap<String, PlacementAdUnits> placementMap = new HashMap();

        for (AdConfig2.Placement placementInfo: placementConfigs) {
            List<AdConfig2.AdUnit> configAdUnits = placementInfo.adUnits;
            if (configAdUnits == null || configAdUnits.isEmpty()) {
                AdLog.info(TAG, "placement adunits null or empty: " + placementInfo.placementId);
                continue;
            }

            AdType adType = AdType.fromStr(placementInfo.adType);
            if (!adType.valid()) {
                AdLog.info(TAG, "unknown adtype: " + placementInfo.adType);
                continue;
            }

            String placementId = placementInfo.placementId;
            List<AdUnit> adUnitPools = new ArrayList<>();
            for (AdConfig2.AdUnit configAdUnit: configAdUnits) {
                Platform platform = Platform.fromStr(configAdUnit.adUnitPlatform);
                if (!platform.valid()) {
                    AdLog.info(TAG, "unknown platform: " + configAdUnit.adUnitPlatform);
                    continue;
                } else {
                    // The platform is recorded even if the unit is rejected later, so loadConfig
                    // still creates an adapter for it.
                    platforms.add(platform);
                }

                // For example, platform name "abc" with unit id "42" gives the key "abc:42".
                String id = platform.getName() + ":" + configAdUnit.adUnitId;

                AdUnit au = map.get(id);
                if (au == null) {
                     // The unit's own adType overrides the placement's adType only when it is
                     // non-empty and valid; otherwise the placement type applies.
                     AdType adType2 = (TextUtils.isEmpty(configAdUnit.adType) || !AdType.fromStr(configAdUnit.adType).valid())?adType:AdType.fromStr(configAdUnit.adType);
                    au = AdUnit.getAdUnit(adType2, placementId, configAdUnit.adUnitId, platform,
                            configAdUnit.adUnitPriority, adConfig, placementInfo);
                    if (au != null) {
                        map.put(id, au);
                    }
                } else {

                    AdLog.info(TAG, "found duplicate adUnit:" + id);

                    if (!AdSdk.isDebug()) {
                        // This runs on the event thread during loadConfig, so the exception thrown
                        // next ends in loadConfig's catch and the whole init fails.
                        Toast.makeText(getCurrentActivity(), "duplicate adUnit:" + id, Toast.LENGTH_LONG).show();
                        throw new RuntimeException("duplicate adUnit:" + id);
                    }
                }

                if (au == null) {
                    AdLog.info(TAG, "adUnit null");
                    continue;
                }

                au.setPrice(configAdUnit.price);
                au.setCustomGroupName(configAdUnit.groupName);
                // Retry after no-fill is enabled only when stopWhenNoFill is exactly 0; any other
                // value turns it off.
                au.setmRetryWhenNoFill(configAdUnit.stopWhenNoFill == 0);
                //分组的优先级
                applyGroupPriority(placementInfo, au);
                //竞价模式
                au.setBidders(configAdUnit.bidders);
                au.setFill_rate(configAdUnit.fillRate);
                au.setCountDown(configAdUnit.countdown);

                // A unit whose platform is in PlatformRegistry is left out, and the same AdUnit
                // object is never added twice to one pool.
                if (!adUnitPools.contains(au) && !PlatformRegistry.containsPlatform(au.getPlatform())) {
                    adUnitPools.add(au);
                }
            }

            if (adUnitPools.isEmpty()) {
                AdLog.info(TAG, "adUnits is empty: " + placementId);
                continue;
            }

            PlacementAdUnits pau = PlacementAdUnits.create(placementInfo, adUnitPools);
            pau.setLoadUntilTopN(placementInfo.loadUntilTopN);
            placementMap.put(placementId, pau);
        }

        return placementMap;
    }

    /**
     * Only acts when the placement has a groupPriority object; with none, the unit's priority is
     * left untouched. For example, with {"g1":3}, group "g1" gets 3, while "g2" or an empty group
     * name gets 1. Exceptions are only logged.
     */
    private void applyGroupPriority(AdConfig2.Placement placementInfo, AdUnit unit) {
        try {
            JSONObject groupPriorityObj = placementInfo.groupPriority;
            if (groupPriorityObj != null) {
                Iterator<String> keys = groupPriorityObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(unit.getCustomGroupName())) {
                        if (unit.getCustomGroupName().equals(key)) {
                            int priority = groupPriorityObj.optInt(key, 1);
                            unit.setmGroupPriority(priority);
                            return;
                        }
                    }
                }
                unit.setmGroupPriority(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.info(TAG, "parse placement group priority  exception = " + e.getMessage());
        }
    }

    /**
     * Ignored before init or for an unknown placement id; otherwise the callback is attached to
     * that placement.
     */
    void setAdListener(String placementID, AdCallback listener) {
        if (!init) {
            AdLog.info(TAG, "registerADListener() init first");
            return;
        }

        PlacementAdUnits pau = placements.get(placementID);
        if (pau == null) {
            AdLog.info(TAG, "setADListener fail, not found: " + placementID);
            return;
        }

        pau.setCallback(listener);
    }


    void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Loads with whatever getCurrentActivity returns, which may be the ProxyActivity fallback.
     */
    void loadPlacement(String placementID) {
        loadAd(placementID, getCurrentActivity());
    }

    /**
     * Before init, non-empty ids go into pendingPlacements, so duplicates collapse. Those ids are
     * later loaded with the then-current activity, not the one passed here. After init the
     * placement loads and is registered with the auto loader.
     */
    void loadAd(String placementID, Activity activity) {
        if (!init) {
            AdLog.info(TAG, "init first");
            if (!TextUtils.isEmpty(placementID)) {
                pendingPlacements.add(placementID);
            }
            return;
        }

        // The containsKey check logs unknown ids; the null check after it catches a key that maps
        // to null.
        if (!placements.containsKey(placementID)) {
            AdLog.info(TAG, "placement not found:" + placementID);
            return;
        }

        PlacementAdUnits pau = placements.get(placementID);
        if (pau == null) {
            AdLog.info(TAG, "loadInterstitialAD fail, not found: " + placementID);
            return;
        }

        pau.load(activity);
        //不加入轮询缓存
        if (pau.getAdType() != AdType.SPLASH) {
            adCacheManager.register(pau);
        }
    }

    /**
     * Note the argument order changes: isReady takes onlyFilled first, then onlyCache.
     */
    boolean isPlacementValid(
            String placementID, boolean onlyCache, String position, boolean onlyFilled) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return false;
        }

        PlacementAdUnits pau = placements.get(placementID);
        if (pau == null) {
            AdLog.info(TAG, "call isValid fail, not found: " + placementID);
            return false;
        }

        return pau.isReady(onlyFilled, onlyCache, position);
    }

    /**
     * Records the position, then reshows the banner with a null container.
     */
    void setPosition(String placementID, String position) {
        putPosition(placementID, position);
        showBanner(placementID, null, position);
    }

    private void putPosition(String placementID, String position) {
        if (TextUtils.isEmpty(position)) {
            positions.put(placementID, defaultPosition);
        } else {
            positions.put(placementID, position);
        }
    }

    public HashMap<String, String> getPositions() {
        return positions;
    }

    /**
     * getPlacement returns null before init or for an unknown id, in which case no position is
     * recorded here.
     */
    void showBanner(String placementID, ViewGroup viewGroup, String position) {
        PlacementAdUnits pau = getPlacement(placementID);
        if (pau == null) {
            return;
        }

        putPosition(placementID, position);
        pau.show(viewGroup);
    }

    /**
     * Returns null before init, before placements exist, or for an unknown id; callers must check
     * for null.
     */
    public PlacementAdUnits getPlacement(String placementID) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return null;
        }

        if (placements == null) {
            return null;
        }

        if (!placements.containsKey(placementID)) {
            AdLog.info(TAG, "placement not found:" + placementID);
            return null;
        }

        PlacementAdUnits pau = placements.get(placementID);
        if (pau == null) {
            AdLog.info(TAG, "show AD fail, not found: " + placementID);
            return null;
        }
        return pau;
    }

    long loadTimeout = 3000;

    void setLoadTimeout(long loadTimeout) {
        this.loadTimeout = loadTimeout;
    }

    public long getLoadTimeout() {
        return loadTimeout;
    }

    /**
     * The placement is destroyed and removed from the auto loader but stays in the map, so a later
     * loadAd can still find it. The banner view entry is dropped even when placements is null.
     */
    void releasePlacement(String placementID) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }


        if (placements != null) {
            if (placements.containsKey(placementID)) {
                placements.get(placementID).destroy();
                if (adCacheManager != null) {
                    adCacheManager.unregister(placements.get(placementID));
                }
            }
        }

        if (bannerViews != null) {
            if (bannerViews.containsKey(placementID)) {
                bannerViews.remove(placementID);
            }
        }
    }

    /**
     * Matches the placement by its own getPlacementId rather than by map key, destroys only units
     * matching both platform and adType, and stops after the first matching placement. Empty or
     * null ids return early.
     */
    void destroyAdUnits(String placementID, Platform platform, AdType adType) {

        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }

        if (placements == null || TextUtils.isEmpty(placementID)){
            return;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            if(!placementID.equals(pau.getPlacementId())){
                continue;
            }

            List<AdUnit> adUnits  = pau.getUnits();
            if (adUnits != null) {
                int adUnitlength = adUnits.size();
                for (int j = 0; j < adUnitlength; j++) {
                    final AdUnit adUnit = adUnits.get(j);
                    if (adUnit != null && adUnit.getPlatform() == platform && adUnit.getAdType() == adType) {
                        AdLog.debug(TAG, "destroy()  placementId = " + placementID + "  adunitid = " + adUnit.getAdUnitId() + "   adType = "+ adType.getName());
                        adUnit.destroy();
                    }
                }
            }

            break; // 不用接着循环了

        }
    }

    /**
     * Covers only BANNER and INTERSTITIAL placements, and destroys only their MOPUB units.
     */
    void destroyMopubAdUnits() {

        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }

        if (placements == null) {
            return;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            //添加清除Mopub的AdUnit
            if (pau.adType != AdType.BANNER && pau.adType != AdType.INTERSTITIAL) {
                continue;
            }
            if (pau.adUnits == null || pau.adUnits.size() == 0) {
                continue;
            }
            int adUnitlength = pau.adUnits.size();
            for (int j=0; j<adUnitlength; j++) {
                final AdUnit adUnit = pau.adUnits.get(j);
                if (adUnit != null && adUnit.getPlatform() == Platform.MOPUB) {
                    adUnit.destroy();
                }
            }
        }
    }

    /**
     * Casts to BannerPlacement, so BANNER-typed placements are expected to be that class; other
     * types are left alone.
     */
    void pauseBanner(String placementID) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }

        if (placements == null) {
            return;
        }

        if (placements.containsKey(placementID)) {
            PlacementAdUnits pau =  placements.get(placementID);
            if (pau != null && pau.adType == AdType.BANNER) {
                ((BannerPlacement) pau).destroyCurrentBanner();
            }
        }
    }

    /**
     * Uses instanceof, so only banner placements are affected: resume schedules a refresh, pause
     * stops auto refresh.
     */
    void resumeOrPauseBanners(boolean isResume) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }

        if (placements == null || placements.size() == 0) {
            return;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            if (pau instanceof BannerPlacement) {
                if (isResume) {
                    ((BannerPlacement) pau).scheduleRefresh();
                } else {
                    ((BannerPlacement) pau).stopAutoRefresh();
                }
            }
        }
    }

    /**
     * Calls cleanup but keeps the placement in the map.
     */
    void stopPlacement(String placementID) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return;
        }

        if (placements == null) {
            return;
        }

        if (placements.containsKey(placementID)) {
            placements.get(placementID).cleanup();
        }
    }

    /**
     * Pauses automatic reloading first, then saves per-unit LTV data.
     */
    void pauseAds() {
        if (adCacheManager != null) {
            adCacheManager.pause();
        }

        saveAdUnits();
    }

    /**
     * Gathers units from every placement into one list; any exception, including from saving, is
     * swallowed.
     */
    private void saveAdUnits() {
        try {

            if (placements == null) {
                return;
            }

            List<AdUnit> adUnitList = new ArrayList<>();
            for (PlacementAdUnits pau : placements.values()) {
                adUnitList.addAll(pau.adUnits);
            }

            LtvManager.saveAdUnitLtv(adUnitList);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same gathering as saveAdUnits, but saved as statistics under the current key, with no try
     * block, so exceptions reach the caller.
     */
    public void reportAdUnits(){
        if (placements == null) {
            return;
        }

        List<AdUnit> adUnitList = new ArrayList<>();
        for (PlacementAdUnits pau : placements.values()) {
            adUnitList.addAll(pau.adUnits);
        }
        AdStatistics.saveStatistic(AdStatistics.getStatisticKey(), adUnitList);

    }

    void resumeAds() {
        if (adCacheManager != null) {
            adCacheManager.resume();
        }
    }

    /**
     * Concurrent maps because loadConfig writes them on the event thread while getAdapter reads
     * them on other threads. They are static, so only reset clears them.
     */
    private static ConcurrentHashMap<Platform, AdAdapter> adapters = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<AdAdapter, Boolean> adapterInitialized = new ConcurrentHashMap<>();
    /**
     * Raw set of placement ids requested before init; loadPendingPlacements casts each entry back
     * to String.
     */
    private static HashSet pendingPlacements = new HashSet();
    /**
     * Every distinct valid platform in the config, filled by buildPlacements and read by
     * loadConfig.
     */
    private HashSet<Platform> platforms = new HashSet<>();
    private AdAutoLoader adCacheManager;

    /**
     * Quits the event thread, pauses the auto loader, calls onInit on each adapter, clears the
     * adapter maps, cleans up placements, and drops the instance. Static state such as
     * application, lastActivity, pendingPlacements and cachedInstallTime is kept. If no instance
     * exists yet, getInstance creates a throwaway one first.
     */
    static void reset() {
        if (getInstance().eventThread != null) {
            getInstance().eventThread.quit();
        }

        if (getInstance().adCacheManager != null){
            getInstance().adCacheManager.pause();
        }

        for (AdAdapter adAdapter : adapters.values()) {
            if (adAdapter != null) {
                adAdapter.onInit();
            }
        }

        adapters.clear();
        adapterInitialized.clear();

        if(getInstance().placements != null){
            for (PlacementAdUnits pau : getInstance().placements.values()) {
                pau.cleanup();
            }
        }
        instance = null;

    }

    /**
     * Returns null before init. An adapter created here is added to adapters only after initialize
     * succeeds. A cached uninitialized adapter is initialized with its platform's app id and
     * parameters, and it is returned even if initialize threw.
     */
    AdAdapter getAdapter(Platform p) {
        if (!init) {
            AdLog.info(TAG, "init first");
            return null;
        }

        AdAdapter adapter = adapters.get(p);
        if (adapter == null) {
            adapter = AdapterFactory.createAdapter(
                    getApplication(), p, getPlatformAppId(p));
            if (adapter != null) {
                adapterInitialized.put(adapter, false);
            }
        }

        if (adapter == null) {
            return null;
        }

        // Boolean, not boolean, because the map lookup can return null, which counts as not
        // initialized.
        Boolean initialized = false;
        if (adapterInitialized.containsKey(adapter)) {
            initialized = adapterInitialized.get(adapter);
        }

        if (initialized != null && initialized) {
            return adapter;
        }

        // adConfig is set at this point because init is only true after a successful loadConfig.
        initAdapter(adapter, p, adConfig.getAppId(p.getName()) , buildAdapterParams(p));
        return adapter;
    }

    /**
     * Maps each Unity ad unit id to its placement's AdType; the unit-level adType override is
     * ignored, and a later placement overwrites an earlier one with the same id.
     */
    private Map<String, Object> buildUnityParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        Map tmp = new HashMap();
        for (AdConfig2.Placement p: adConfig2.placements) {
            if (p.adUnits == null) {
                continue;
            }

            for (AdConfig2.AdUnit au : p.adUnits) {
                if (TextUtils.equals(Platform.UNITY.getName(), au.adUnitPlatform)) {
                    tmp.put(au.adUnitId, AdType.fromStr(p.adType));
                }
            }
        }

        params.put("adUnitIdTypes", tmp);
        return params;
    }

    /**
     * Returns a single appKey from the config, or null when the config or its placements are
     * missing; the Pubmatic and Sigmob builders below work the same way.
     */
    private Map<String, Object> buildMintegralParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", adConfig2.getAppKey(Platform.MINTEGRAL.getName()));

        return params;
    }

    private Map<String, Object> buildPubmaticParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", adConfig2.getAppKey(Platform.PUBMATIC.getName()));

        return params;
    }

    private Map<String, Object> buildSigmobParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", adConfig2.getAppKey(Platform.SIGMOB.getName()));

        return params;
    }

    /**
     * Used as the Facebook adapter parameters; both flags scan every placement and read false
     * while init is still false.
     */
    private Map<String, Object> buildBidderFlags(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("haveFacebookBidder", haveFacebookBidders());
        // The key name says Applovin, but the value comes from hasFbApplovinBidders.
        params.put("haveApplovinBidder", haveFbApplovinBidders());

        return params;
    }

    private Map<String, Object> buildChartboostParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        String appSign = adConfig2.getAppSign(Platform.CHARTBOOST.getName());
        params.put("appSign", appSign);

        return params;
    }

    /**
     * Returns an empty map rather than null when a config is present, so the adapter still
     * receives a parameter map.
     */
    private Map<String, Object> buildLearningsParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        return params;
    }

    /**
     * Combines the BUAD appSign and userId from the config with the channel set through
     * setChannel.
     */
    private Map<String, Object> buildBuaParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        String appSign = adConfig2.getAppSign(Platform.BUAD.getName());
        params.put("appSign", appSign);

        String userId = adConfig2.getUserId(Platform.BUAD.getName());
        params.put("userID", userId);

        int channel = AdHelper.getInstance().getChannel();
        params.put("channel", channel);

        return params;
    }

    /**
     * The Facebook placement list is added only when non-null, while the app ids and mediations
     * are always put, even if null.
     */
    private Map<String, Object> buildBidMachineParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        
        String appId = adConfig2.getAppId(Platform.FACEBOOK.getName());
        params.put("facebook_appID", appId);
        List<String> placementIds = adConfig2.getFacebookPlacementList(Platform.BIDMACHINE.getName());
        if (placementIds != null){
            params.put("facebook_placementsid", placementIds);
        }

        String appIdCriteo = adConfig2.getAppId(Platform.CRITEO.getName());
        params.put("criteo_appID", appIdCriteo);

        String mediations = adConfig2.getMediations(Platform.BIDMACHINE.name);
        params.put("mediations", mediations);

        return params;
    }

    /**
     * nativeLayouts maps each MOPUB ad unit id to the count stored for its placement. For example,
     * setPlacementCount("p1", MOPUB name, 2) makes a unit of p1 map to 2, and units whose count is
     * 0 are left out. App ids, mediations and Facebook placement ids are added after that.
     */
    private Map<String, Object> buildMopubParams(AdConfig2 adConfig2) {
        if (adConfig2 == null
                || adConfig2.placements == null) {
            return null;
        }

        Platform platform = Platform.MOPUB;
        Map<String, Object> params = new HashMap<>();
        String name = platform.getName();
        Map tmp = new HashMap();
        for (AdConfig2.Placement p: adConfig2.placements) {
            if (p.adUnits == null) {
                continue;
            }

            for (AdConfig2.AdUnit au : p.adUnits) {
                if (TextUtils.equals(name, au.adUnitPlatform)) {
                    int layout = getPlacementCount(p.placementId, name);
                    if (layout == 0) {
                       continue;
                    }

                    tmp.put(au.adUnitId, layout);
                }
            }
        }

        params.put("nativeLayouts", tmp);

        putMopubAppIds(adConfig2, params);
        String mediations = adConfig2.getMediations(Platform.MOPUB.name);
        params.put("mediations", mediations);
        String list = adConfig2.getFacebookPlacementIds(Platform.MOPUB.name);
        params.put("facebook_placementsid", list);

        return params;
    }

    /**
     * Adds app ids only for platforms that appear in the config's platform list; MINTEGRAL and
     * CHARTBOOST also add their key and sign. With no platform list the mopub_mediations_appid key
     * is missing.
     */
    private void putMopubAppIds(AdConfig2 adConfig2, Map<String, Object> params) {
        if (adConfig2.platforms != null) {
            Map ids = new HashMap();
            for (AdConfig2.PlatformConfig2 p2: adConfig2.platforms) {
                if (Platform.UNITY.getName().equals(p2.platform)) {
                    ids.put(Platform.UNITY.getName(), adConfig2.getAppId(Platform.UNITY.getName()));
                }

                if (Platform.IRONSOURCE.getName().equals(p2.platform)) {
                    ids.put(Platform.IRONSOURCE.getName(), adConfig2.getAppId(Platform.IRONSOURCE.getName()));
                }

                if (Platform.VUNGLE.getName().equals(p2.platform)) {
                    ids.put(Platform.VUNGLE.getName(), adConfig2.getAppId(Platform.VUNGLE.getName()));
                }

                if (Platform.MINTEGRAL.getName().equals(p2.platform)) {
                    ids.put(Platform.MINTEGRAL.getName(), adConfig2.getAppId(Platform.MINTEGRAL.getName()));
                    ids.put("mintegral_appKey", adConfig2.getAppKey(Platform.MINTEGRAL.getName()));
                }

                if (Platform.TAPJOY.getName().equals(p2.platform)) {
                    ids.put(Platform.TAPJOY.getName(), adConfig2.getAppId(Platform.TAPJOY.getName()));
                }

                if (Platform.CHARTBOOST.getName().equals(p2.platform)) {
                    ids.put(Platform.CHARTBOOST.getName(), adConfig2.getAppId(Platform.CHARTBOOST.getName()));
                    ids.put("chartboost_appSign", adConfig2.getAppSign(Platform.CHARTBOOST.getName()));
                }

                if (Platform.APPLOVIN.getName().equals(p2.platform)) {
                    ids.put(Platform.APPLOVIN.getName(), adConfig2.getAppId(Platform.APPLOVIN.getName()));
                }
            }

            params.put("mopub_mediations_appid", ids);
        }
    }

    private void putMopubMediations(AdConfig2 adConfig2, Map<String, Object> params) {
        if (adConfig2.platforms != null) {
            Map mediations = new HashMap();
            for (AdConfig2.PlatformConfig2 p2: adConfig2.platforms) {
                Platform p = Platform.fromStr(p2.platform);
                if (p != Platform.MOPUB) {
                    continue;
                }

                if (p2.mediationAdMob) {
                    String tmp = Platform.ADMOB.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

                if (p2.mediationAppLovin) {
                    String tmp = Platform.APPLOVIN.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

                if (p2.mediationFacebook) {
                    String tmp = Platform.FACEBOOK.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

                if (p2.mediationIronSource) {
                    String tmp = Platform.IRONSOURCE.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

                if (p2.mediationUnity) {
                    String tmp = Platform.UNITY.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

                if (p2.mediationVungle) {
                    String tmp = Platform.VUNGLE.getName();
                    mediations.put(tmp, adConfig2.getAppId(tmp));
                }

            }

            params.put("mediations", mediations);
        }
    }

    /**
     * Uses the static application and a null third argument. On success it marks the adapter
     * initialized, checks its version and puts it in adapters. On an exception the flag stays
     * false, so the next getAdapter tries again.
     */
    private static void initAdapter(
            AdAdapter adapter, Platform p, String appId, Map<String, Object> params) {
        if (adapter == null) {
            return;
        }

        try {
            adapter.initialize(AdHelper.application, appId, null, params);
            adapterInitialized.put(adapter, true);
            AdLog.debug(TAG, "putAdapterInstance2Map : " + adapter.getAdapterName() + " init");

            AdVersionChecker.getInstance().checkVersion(p, adapter.getAdapterVersion());
            adapters.put(p, adapter);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.error(TAG, "sendAdapter2MainThread() exception = "+ e.toString());
        }
    }

    /**
     * Returns "" before init; a missing config throws unless AdSdk.isDebug() is true.
     */
    public String getConfigName() {
        if (!init) {
            AdLog.info(TAG, "init first");
            return "";
        }

        if (adConfig == null) {
            AdLog.info(TAG, "adConfig null");
            if (!AdSdk.isDebug()) {
                throw new RuntimeException("adConfig null");
            }
            return "";
        }

        return adConfig.configName;
    }

    /**
     * Same guards as getConfigName, with 0 as the fallback value.
     */
    public int getConfigVersion() {
        if (!init) {
            AdLog.info(TAG, "init first");
            return 0;
        }

        if (adConfig == null) {
            AdLog.info(TAG, "adConfig null");
            if (!AdSdk.isDebug()) {
                throw new RuntimeException("adConfig null");
            }
            return 0;
        }

        return adConfig.configVersion;
    }

    /**
     * Without a config the limit is 1000; isWithinLimit compares the session count against it.
     */
    public int getMaxImpressions() {

        if (adConfig != null) {
            return adConfig.sampleSize;
        }

        return 1000;
    }

    /**
     * A missing config throws unless AdSdk.isDebug() is true, in which case -1 is returned.
     */
    public int getPlacementRetry(String placement) {
        if (adConfig == null) {
            AdLog.info(TAG, "adConfig null");
            if (!AdSdk.isDebug()) {
                throw new RuntimeException("adConfig null");
            }
            return -1;
        }

        return adConfig.getFailCounts(placement);
    }

    /**
     * Same guard as getPlacementRetry, with 300 as the fallback value.
     */
    public long getPlacementInterval(String placement) {
        if (adConfig == null) {
            AdLog.info(TAG, "adConfig null");
            if (!AdSdk.isDebug()) {
                throw new RuntimeException("adConfig null");
            }
            return 300;
        }

        return adConfig.getFailWaitPeriod(placement);
    }

    /**
     * Returns the config's autoLoadSeconds, or 60 without a config.
     */
    public int getRequestInterval() {

        if (adConfig != null) {
            return adConfig.autoLoadSeconds;
        }

        return 60;
    }

    /**
     * Returns the config's bannerRefreshSeconds, or 30 without a config.
     */
    public int getFetchTimeout() {

        if (adConfig != null) {
            return adConfig.bannerRefreshSeconds;
        }

        return 30;
    }

    /**
     * Returns the config's summaryReport when it is non-empty; otherwise "next_init".
     */
    public String getLoadStrategy() {
        if (adConfig != null) {
            if(!TextUtils.isEmpty(adConfig.summaryReport)){
                return adConfig.summaryReport;
            }
        }
        return "next_init";
    }

    /**
     * Returns 0 rather than throwing when there is no application yet.
     */
    public int getSessionCount() {
        if (application == null) {
            AdLog.info(TAG, "application null");
            return 0;
        }

        return SampleRandomStore.getSampleRandom(application.getApplicationContext());
    }

    /**
     * Blocked when there is no application or no network; getApplication can throw here instead
     * when logging is disabled and init never ran.
     */
    static boolean isBlocked() {
        if (getApplication() == null) {
            return true;
        }
        return !NetworkUtil.isNetworkAvailable(getApplication());
    }

    /**
     * True only for a known placement with at least one ad unit.
     */
    public boolean hasPlacementAds(String placementID) {
        if (placements == null) {
           return false;
        }

        if (placements.containsKey(placementID)) {
            int length = placements.get(placementID).adUnits.size();
            return length != 0;
        }

        return false;
    }

    /**
     * 设置后台 LTV广告收益数据
     */
    void setAdConfigPrice(String str) {
        // An empty string makes parsePrice fall back to prices loaded by LtvManager through
        // onPricesLoaded. Any exception is logged and leaves the previous prices in place.
        try {
            adConfigPrice = str;
            parsePrice(adConfigPrice);
            applyPrices();
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.info(TAG, "setAdConfigPrice() exception = " + e.getMessage());
        }
    }

    public String getAdConfigPrice() {
        return adConfigPrice;
    }

    /**
     * Expects a JSON array of objects with id, platform, ecpm and cpc; missing fields default to
     * "" or 0. Both prices are divided by 100, so ecpm 250 and cpc 5 become 2.5 and 0.05. If
     * parsing fails partway, ltvPrices keeps the entries read so far, unsaved.
     */
    private void parsePrice(String data) {
        AdLog.debug("ADSDK_LTVManager", "parsePrice() mAdConfigPrice = " + data);

        if (TextUtils.isEmpty(data)) {
            LtvManager.loadPrices(this);
            return;
        }

        try {
            // A new list replaces the old one before parsing starts.
            ltvPrices = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.optString("id", "");
                String platform = jsonObject.optString("platform", "");
                double ecpm = jsonObject.optDouble("ecpm", 0.0d);
                double cpc = jsonObject.optDouble("cpc", 0.0d);

                AdRevenueInfo adRevenueInfo = new AdRevenueInfo();
                adRevenueInfo.label = id;
                adRevenueInfo.detail = platform;
                adRevenueInfo.latitude = (ecpm / 100.0d);
                adRevenueInfo.longitude = (cpc / 100.0d);
                ltvPrices.add(adRevenueInfo);
            }

            LtvManager.savePrices(ltvPrices);
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.debug("ADSDK_LTVManager", "parsePrice() 异常 = " + e.getMessage() + "  cause = " + e.getCause());
        }
    }

    /**
     * Compares every unit with every price entry by ad unit id and platform name. When several
     * entries match, the last one in the list wins.
     */
    private void applyPrices() {
        if (placements == null || ltvPrices == null || ltvPrices.size() == 0) {
            return;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            if (pau.adUnits == null || pau.adUnits.size() == 0) {
                continue;
            }

            int length = pau.adUnits.size();
            for (int i = 0; i < length; i++) {
                AdUnit adUnit = pau.adUnits.get(i);

                if (adUnit == null) {
                    continue;
                }

                int size = ltvPrices.size();
                for (int j = 0; j < size; j++) {
                    AdRevenueInfo adRevenueInfo = ltvPrices.get(j);

                    if (adRevenueInfo == null) {
                        continue;
                    }

                    boolean isCorrect = adUnit.getAdUnitId().equals(adRevenueInfo.label) && adUnit.getPlatform().getName().equals(adRevenueInfo.detail);
                    if (isCorrect) {
                        adUnit.ecpm = adRevenueInfo.latitude;
                        adUnit.cpc = adRevenueInfo.longitude;
                        AdLog.debug("ADSDK_LTVManager", "update PlacementAdUnits price   adid = " + adUnit.getAdUnitId() + "  ecpm = " + adRevenueInfo.latitude + "  cpc = " + adRevenueInfo.longitude);
                    }

                }

            }
        }
    }

    /**
     * Null until a config is loaded.
     */
    public List<Double> getFloorPrices() {
        if (adConfig != null) {
            return adConfig.ltvReportLimit;
        }
        return null;
    }

    /**
     * Returns -1 without a config.
     */
    public double getPriceFactor() {
        if (adConfig != null) {
            return adConfig.ltvReportRepeat;
        }
        return -1;
    }

    /**
     * Presetting -1 makes getInstallTime compute the value again.
     */
    public static void setInstallTime(long time) {
        cachedInstallTime = time;
    }

    /**
     * Called by LtvManager after loadPrices; the list replaces the current one and is applied
     * right away.
     */
    @Override
    public void onPricesLoaded(List<AdRevenueInfo> adRevenueInfos) {
        ltvPrices = adRevenueInfos;
        applyPrices();
    }

    /**
     * Truncates the first-install time to local midnight and caches it, so an install at 15:30
     * returns 00:00 of that day. A failure returns -1 without caching, so the next call tries
     * again. application must already be set.
     */
    public long getInstallTime() {
        if (cachedInstallTime != -1) {
            return cachedInstallTime;
        }

        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(
                    application.getPackageName(), 0);
            Calendar installedDate = Calendar.getInstance();

            installedDate.setTimeInMillis(packageInfo.firstInstallTime);
            clearTimeOfDay(installedDate);

            cachedInstallTime = installedDate.getTimeInMillis();
            return cachedInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    private void clearTimeOfDay(Calendar date) {
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
    }

    public String getCustomData() {
        return customData;
    }

    public void setCustomData(String data) {
        customData = data;
    }

    /**
     * Returns "" until a config has been parsed.
     */
    public String getPlatformAppId(Platform p) {
        if (adConfig == null) {
            return "";
        }

        return adConfig.getAppId(p.getName());
    }

    /**
     * Only the listed platforms get parameters; all others are initialized with null.
     */
    private Map<String, Object> buildAdapterParams(Platform pkg) {
        switch (pkg) {
            case BIDMACHINE:
                return buildBidMachineParams(adConfig);
            case LEARNINGS:
                return buildLearningsParams(adConfig);
            case PUBMATIC:
                return buildPubmaticParams(adConfig);
            case SIGMOB:
                return buildSigmobParams(adConfig);
            case MINTEGRAL:
                return buildMintegralParams(adConfig);
            case CHARTBOOST:
                return buildChartboostParams(adConfig);
            case MOPUB:
                return buildMopubParams(adConfig);
            case UNITY:
                return buildUnityParams(adConfig);
            case FACEBOOK:
                return buildBidderFlags(adConfig);
        }

        return null;
    }

    /**
     * Caches the first non-empty result; if the lookup fails the field stays "" and the next call
     * tries again.
     */
    public String getVersionName() {
        if (application == null) {
            return versionName;
        }

        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            AdLog.info(TAG, "getVersionName exception = "+e.getMessage());
        }

        return versionName;
    }

    private String versionName = "";

    /**
     * Comes from the raw config, so it also lists placements that buildPlacements skipped.
     */
    List<String> getPlacementIds() {
        List<String> list = new ArrayList<>();

        if (adConfig == null || adConfig.placements == null
                || adConfig.placements.isEmpty()) {
            return list;
        }

        for (AdConfig2.Placement p: adConfig.placements) {
            list.add(p.placementId);
        }

        return list;
    }
    /**
     * Stops at the first placement that reports a Facebook bidder.
     */
    private boolean haveFacebookBidders() {
        if (!init) {
            AdLog.info(TAG, "haveFacebookBiddersConfig() init first");
            return false;
        }

        if (placements == null) {
            return false;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            if (pau == null) {
                continue;
            }

            if (pau.hasFbFacebookBidders()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as haveFacebookBidders, using hasFbApplovinBidders.
     */
    private boolean haveFbApplovinBidders() {
        if (!init) {
            AdLog.info(TAG, "haveFbApplovinBiddersConfig() init first");
            return false;
        }

        if (placements == null) {
            return false;
        }

        for (Map.Entry<String, PlacementAdUnits> entry : placements.entrySet()) {
            PlacementAdUnits pau = entry.getValue();
            if (pau == null) {
                continue;
            }

            if (pau.hasFbApplovinBidders()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Must run with init already true, or loadAd would add ids back into the set during iteration.
     * The set is cleared only after every id has been loaded.
     */
    private void loadPendingPlacements() {
        for (Object o: pendingPlacements) {
            String pid = (String) o;
            AdLog.debug(TAG, "loadForNotInitedPlacements() " + pid);
            loadPlacement(pid);
        }

        pendingPlacements.clear();
    }

    public void setChannel(int asoChannel) {
        channel = asoChannel;
    }
    public int getChannel() {
        return channel;
    }

    /**
     * getAdapter may create and initialize adapters that were never requested before, just to set
     * their debug mode.
     */
    public void setAdapterFlag(boolean enabled) {
        if (!init) {
            AdLog.debug(TAG, "init first");
            return;
        }

        if (adConfig == null) {
            return;
        }

        List<AdConfig2.PlatformConfig2> platformConfig2s = adConfig.platforms;
        if (platformConfig2s == null || platformConfig2s.size() < 1) {
            return;
        }

        int length = platformConfig2s.size();
        for (int i = 0; i < length; i++) {
            AdConfig2.PlatformConfig2 p2 = platformConfig2s.get(i);
            Platform platform = Platform.fromStr(p2.platform);

            AdAdapter adapter = getAdapter(platform);
            if (adapter == null) {
                continue;
            }
            adapter.setDebugMode(enabled);
        }
    }

    public void setPlacementTimeout(String placementId, long timeout) {
        if (placementTimeouts == null) {
            placementTimeouts = new HashMap<>();
        }

        placementTimeouts.put(placementId, timeout);
    }

    /**
     * Returns 5000 for placements without their own timeout.
     */
    public long getPlacementTimeout(String placementId) {
        if (placementTimeouts != null && placementTimeouts.containsKey(placementId)) {
            return placementTimeouts.get(placementId);
        }

        return 5000L;
    }

    /**
     * Equal counts are within the limit: 1000 sessions against a limit of 1000 gives true, while
     * 1001 gives false.
     */
    public boolean isWithinLimit() {
        return getSessionCount() <= getMaxImpressions();
    }

    public EventListener2 getInitCallback() {
        return initCallback;
    }


    /**
     * The map is created on first use; releasePlacement removes entries from it.
     */
    public void setBannerView(String placementId, View nativeAdContainer) {
        if (bannerViews == null) {
            bannerViews = new HashMap<>();
        }
        bannerViews.put(placementId, nativeAdContainer);
    }


    public View getBannerView(String placementId) {
        if (bannerViews != null && bannerViews.containsKey(placementId)) {
            return bannerViews.get(placementId);
        }
        return null;
    }
}
