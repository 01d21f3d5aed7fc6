/*
 * Static entry point that the host app calls. init validates its arguments, sets the logging and
 * tracking switches inherited from SdkConfig, and then hands the configuration and listeners to
 * the AdHelper singleton. Nearly every other method forwards one call to AdHelper.getInstance(),
 * so placement state lives in that helper. A few route elsewhere: initTracker to
 * ForegroundListener, setPlatform to PlatformRegistry, setVersionCheckEnabled to AdVersionChecker,
 * and setInstallTime and release to static AdHelper methods. The only state this class holds is
 * the debug flag.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.adsdk.common.EventListener2;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.Dimensions;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.SdkConfig;

import java.util.List;

/**
 * 对外api入口类
 */
public class AdSdk extends SdkConfig
{
    /**
     * 获取sdk版本
     */
    public static String getVersion() {
        return "3.6.1";
    }

    /**
     * 初始化
     * @param app 应用 {@link android.app.Application}, 不能为null
     * @param config_content 配置, 不能为空
     */
    public static void init(final Application app, final String config_content, boolean enableLogging,
                            boolean trackEnabled, final AdDisplayListener adDisplayListener,
                            final EventListener2 adLoadComplete,final boolean complete,final String configName) {
        // Both checks run before anything else, so a bad call fails with an unchecked
        // RuntimeException and leaves the logging and tracking switches untouched.
        if (app == null) {
            throw new RuntimeException("application cannot be null");
        }
        // TextUtils.isEmpty treats null and "" alike, so either one is rejected.
        if (TextUtils.isEmpty(config_content)) {
            throw new RuntimeException("config cannot be empty");
        }
        AdLog.logDebug("ADSDK_LTVManager"," enter ADSDK  init ad_config_content = "+config_content);
        // Both switches are set before the hand-off to AdHelper.init, so they are already in place
        // when that call starts.
        setLoggingEnabled(enableLogging);
        setTrackingEnabled(trackEnabled);

        // The listeners, the complete flag and configName are not read here; they pass to AdHelper
        // unchanged along with the application and the config text.
        AdHelper.getInstance().init(app,  config_content, adDisplayListener,adLoadComplete,complete,configName);

    }

    /**
     * 此函数不做任何事情
     */
    @Deprecated
    public static void legacyInit() {}


    /**
     * 为指定广告位设置回调
     * @param placement 广告位id
     * @param listener 监听回调
     */
    public static void setListener(final String placement, final AdCallback listener) {
        AdHelper.getInstance().setAdListener(placement, listener);
    }

    public static void attachActivity(Activity activity) {
        AdHelper.getInstance().setActivity(activity);
    }

    public static void preload(String placement) {
        AdHelper.getInstance().loadPlacement(placement);
    }

    /**
     * canShow is canShowWithCache with enableBackUp fixed to true. logEvent and sceneFrom pass
     * straight through to isPlacementValid.
     */
    public static boolean canShow(String placement, boolean logEvent, String sceneFrom) {
        return AdHelper.getInstance().isPlacementValid(placement, logEvent,sceneFrom,true);
    }

    public static boolean canShowWithCache(String placement, boolean logEvent, String sceneFrom,boolean enableBackUp) {
        return AdHelper.getInstance().isPlacementValid(placement, logEvent,sceneFrom,enableBackUp);
    }

    public static void setPosition(String placement, String position) {
        AdHelper.getInstance().setPosition(placement, position);
    }

    public static void showBanner(String placement, ViewGroup viewGroup, String sceneFrom) {
        AdHelper.getInstance().showBanner(placement, viewGroup, sceneFrom);
    }

    public static void setPlacementCount(String placement, String pkgName, int count) {
        AdHelper.getInstance().setPlacementCount(placement, pkgName, count);
    }

    public static void setBannerSize(String placement, BannerSize size) {
        AdHelper.getInstance().setBannerSize(placement, size);
    }

    public static void setPlacementConfig(String placement, Dimensions dimensions) {
        AdHelper.getInstance().setPlacementConfig(placement, dimensions);
    }

    /**
     * release goes through the static AdHelper.reset rather than through getInstance.
     */
    public static void release() {
        AdHelper.reset();
    }

    /**
     * The banner is stopped through stopPlacement. destroyAd below uses releasePlacement instead.
     * BannerController.hide calls this method.
     */
    public static void removeBanner(String placement) {
        AdHelper.getInstance().stopPlacement(placement);
    }

    public static void pauseAds() {
        AdHelper.getInstance().pauseAds();
    }

    public static void resumeAds() {
        AdHelper.getInstance().resumeAds();
    }

    public static void destroyAd(String placement) {
        AdHelper.getInstance().releasePlacement(placement);
    }

    public static void destroyAdUnits(String placement, Platform platform, AdType type) {
        AdHelper.getInstance().destroyAdUnits(placement, platform, type);
    }

    public static void destroyMopubAdUnits() {
        AdHelper.getInstance().destroyMopubAdUnits();
    }

    public static void pauseBanner(String placement) {
        AdHelper.getInstance().pauseBanner(placement);
    }

    /**
     * String.valueOf converts the helper's version value to text, so callers get a String whatever
     * type the helper returns.
     */
    public static String getConfigVersion() {
        return String.valueOf(AdHelper.getInstance().getConfigVersion());
    }

    public static String getConfigName() {
        return AdHelper.getInstance().getConfigName();
    }

    /**
     * 资源是否加载
     * @param placement 广告位名称
     */
    public static boolean isAdLoaded(String placement) {
        return AdHelper.getInstance().hasPlacementAds(placement);
    }

    public static void setAdConfigPrice(String price) {
        AdHelper.getInstance().setAdConfigPrice(price);
    }

    public static void setInstallTime(long time) {
        // This is a static AdHelper setter and needs no instance; setLoadTimeout below goes through
        // getInstance.
        AdHelper.setInstallTime(time);
    }

    public static void setLoadTimeout(long loadTimeout) {
        AdHelper.getInstance().setLoadTimeout(loadTimeout);
    }

    public static List<String> getPlacementIds() {
        return AdHelper.getInstance().getPlacementIds();
    }

    public static void setChannel(int channel) {
        AdHelper.getInstance().setChannel(channel);
    }

    /**
     * Registration goes to ForegroundListener with the given application. AdHelper is not
     * involved.
     */
    public static void initTracker(Application application) {
        ForegroundListener.getInstance().register(application);
    }

    public static void setPlatform(Platform platform) {
        PlatformRegistry.addPlatform(platform);
    }

    /**
     * Written only by setDebug and false until then.
     */
    private static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The flag is stored here for isDebug and also passed to AdHelper as its adapter flag, so the
     * two agree whenever debug is changed through this method.
     */
    public static void setDebug(boolean isDebug) {
        debug = isDebug;
        AdHelper.getInstance().setAdapterFlag(isDebug);
    }

    /**
     * The value goes to AdHelper.setPlacementTimeout for that one placement, under a different
     * name from this method's.
     */
    public static void setLoadInterval(String placement, long offsetMillis) {
        AdHelper.getInstance().setPlacementTimeout(placement, offsetMillis);
    }

    public static void setVersionCheckEnabled(boolean enabled) {
        AdVersionChecker.getInstance().setEnabled(enabled);
    }

    public static void bindView(String placement, View view) {
        AdHelper.getInstance().setBannerView(placement, view);
    }
}
