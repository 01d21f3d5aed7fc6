/*
 * Base class that every network adapter extends. It gives empty default bodies for nearly every
 * lifecycle, configuration, load, show, hide and destroy hook, so a subclass overrides only the
 * formats and settings its network supports and inherits silent no-ops for the rest. A subclass
 * must still supply isAdReady and the three name and version getters, plus whatever AdNetwork
 * declares that is not defined here. Load and show calls report through LoadListener, display
 * events flow through ShowListener, and both are keyed by the unitId passed in.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdErrorCode;

import java.util.Map;

import org.json.JSONObject;

public abstract class AdAdapter implements AdNetwork {
    /**
     * Only onSuccess is abstract, so an anonymous listener implements it and overrides just the
     * other events it needs; the rest do nothing by default.
     */
    public static abstract class ShowListener {
        public abstract void onSuccess(String unitId, AdErrorCode errorCode);

        /**
         * The map is a raw type, so its keys and values carry no compile-time type checks.
         */
        public void onData(String unitId, Map data) {
        }

        public void onShown(String unitId) {
        }

        public void onClicked(String unitId) {
        }

        public void onClosed(String unitId) {
        }

        public void onRewarded(String unitId) {
        }

        public void onExpired(String unitId) {
        }
    }

    public void onInit() {

    }

    /**
     * Looper.myLooper returns null on a thread with no Looper, so this is false on plain worker
     * threads and true only on the main thread.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void setTimeout(long timeoutMs) {

    }

    public void onActivityAttached(Activity activity){

    }

    /**
     * Empty by default, so an adapter that does not override it skips network setup without
     * raising any error.
     */
    public void initialize(Application application, String appId, AdDisplayListener adDisplayListener, Map<String, Object> options) {

    }

    public void setAdListener(AdSdkListener adsDkListener) {

    }

    public void setConfigListener(AdConfigListener adConfigListener) {

    }

    public void setDoubleParam(String key, double value) {

    }

    public void setIntParam(String key, int value) {

    }

    public void loadBanner(String unitId, Activity activity, BannerSize bannerSize, LoadListener listener) {

    }

    public void loadSizedAd(String unitId, Activity activity, Dimensions dimensions, LoadListener listener) {

    }

    /**
     * Abstract, so every concrete adapter must answer readiness for a unitId itself; there is no
     * default answer.
     */
    public abstract boolean isAdReady(String unitId);

    public abstract String getAdapterName();

    public abstract String getSdkVersion();

    public abstract String getAdapterVersion();

    /**
     * Reports the outcome of a load or show call for one unitId: onSuccess also carries an
     * AdErrorCode, while onFailed carries only the unitId.
     */
    public interface LoadListener {
        void onSuccess(String unitId, AdErrorCode errorCode);

        void onFailed(String unitId);
    }


    public void setAdType(String unitId, AdType adType) {

    }

    public void setExtras(String unitId, Bundle extras) {

    }

    public void setAdSize(String unitId, ShowListener adEventListener) {
    }

    public void setAdEventListener(String unitId, com.minovex.adsdk.common.AdEventListener adEventListener) {

    }

    public void setUnitId(String tag, String unitId){

    }

    public void setTestMode(boolean testMode){

    }

    public void pauseAd(String unitId, ShowListener adEventListener){

    }

    public void resumeAd(String unitId, ShowListener adEventListener) {
        
    }

    public void setAdView(String unitId, View adView) {

    }

    public void showBannerAt(String unitId, ViewGroup containerView, int position, ShowListener adEventListener) {

    }

    public void showBanner(String unitId, ViewGroup containerView, ShowListener adEventListener) {

    }

    public void onAdEvent(String unitId) {
    }

    public void loadSizedAdAsync(String unitId, Activity activity, Dimensions dimensions, LoadListener listener) {
    }

    public void loadAd(String unitId, Activity activity, LoadListener listener) {
    }

    public void loadAdWithConfig(String unitId, Activity activity, LoadListener listener, JSONObject config) {
    }

    public void showAd(String unitId, Activity activity, LoadListener adEventListener) {
    }

    public void showAdWithConfig(String unitId, Activity activity, LoadListener adEventListener, JSONObject config) {
    }

    public void showAdInView(String unitId, final ViewGroup viewGroup, ShowListener adEventListener) {

    }

    public void updateAdSize(String unitId, ShowListener adEventListener) {

    }

    /**
     * debug模式
     */
    public void setDebugMode(boolean debug) {

    }

    /**
     * Returns true by default and ignores loadListener, so an adapter that does not override it
     * lets every show request proceed.
     */
    public boolean canShow(String unitId, LoadListener loadListener) {
        return true;
    }

    public void onAdError(String unitId) {
    }

    public void hideAd(String unitId, Activity activity, LoadListener adEventListener) {
    }

    public void hideAdWithConfig(String unitId, Activity activity, LoadListener adEventListener, JSONObject config) {
    }

    public void hideAdInView(String unitId, final ViewGroup viewGroup, ShowListener adEventListener) {

    }

    public void refreshAd(String unitId, ShowListener adEventListener) {

    }

    public void setActivity(Activity activity) {
    }

    public void setFillRate(String unitId, double fillRate) {
    }

    public void setCountDown(String unitId, int countDown) {
    }

    public void setPlacementId(String unitId, String placementId) {
    }

    public void setLoadTimeout(long timeoutMs) {
    }

    public void setInitCallback(EventListener2 initCallback) {
    }

    public void setEventListener(AdEventListener2 eventListener) {
    }

    public void setBannerView(String unitId, View bannerView) {
    }

    public void destroyBanner(String unitId) {
    }

    public void loadInterstitial(String unitId, Activity activity, LoadListener listener) {
    }

    /**
     * The bidder variants take an extra JSONObject config beside the plain interstitial and
     * rewarded pairs; like the other hooks, they do nothing unless overridden.
     */
    public void loadBidderInterstitial(String unitId, Activity activity, LoadListener listener, JSONObject config) {
    }

    public void showInterstitial(String unitId, ShowListener listener) {
    }

    public void showBidderInterstitial(String unitId, ShowListener listener) {
    }

    public void loadRewarded(String unitId, Activity activity, LoadListener listener) {
    }

    public void loadBidderRewarded(String unitId, Activity activity, LoadListener listener, JSONObject config) {
    }

    public void showRewarded(String unitId, ShowListener listener) {
    }

    public void showBidderRewarded(String unitId, ShowListener listener) {
    }

    public void loadNative(String unitId, Activity activity, LoadListener listener) {
    }

    public void showNative(String unitId, ViewGroup container, int position, ShowListener listener) {
    }

    public void loadSplash(String unitId, Activity activity, Dimensions dimensions, LoadListener listener) {
    }

    public void showSplash(String unitId, ViewGroup container, ShowListener listener) {
    }

    public void loadOfferwall(String unitId, Activity activity, Dimensions dimensions, LoadListener listener) {
    }

    public void showOfferwall(String unitId, ViewGroup container, ShowListener listener) {
    }
}
