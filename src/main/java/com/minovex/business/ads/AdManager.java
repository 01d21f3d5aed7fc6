/*
 * Wraps the ad SDK's rewarded video, interstitial, banner and splash objects for the facade. Each
 * placement key maps to a set of caller listeners and to one ListenerDispatcher. The dispatcher is
 * the listener given to the SDK wrappers, and it passes each event to every listener in a copy of
 * the placement's set. preloadAd and tryShow register first and then load or show; removeAd,
 * removeListeners and removeListener take entries away. Splash and banner events skip the
 * dispatcher and go straight to the given listener.
 */
package com.minovex.business.ads;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.analyze.PbnAnalyze;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Coordinates AnyThink ad placements, keeps track of listeners and handles banner lifecycle.
 */
public class AdManager {

    /**
     * Replaced on every showBanner call; removeAd for the banner key destroys only the view
     * assigned last.
     */
    private ATBannerView bannerView;
    private ATInterstitial interstitialAd;
    /**
     * Built once in the constructor and shared by all reward keys. Each loadRewardedVideo swaps
     * its SDK listener for one bound to the dispatcher passed in.
     */
    private ATRewardVideoAd rewardAd;

    // 用于收纳上层需要监听广告的组件，已分发方式接收回调
    private Map<String, Set<AdCallback>> listenerSets = new HashMap<>();

    // 私有listener
    private Map<String, AdManager.ListenerDispatcher> dispatchers = new HashMap<>();

    /**
     * 初始化广告配置
     */
    public AdManager(Application application) {
        // Only the rewarded object is built here. The interstitial waits for the facade to have an
        // activity, and banners are built on each show.
        rewardAd = new ATRewardVideoAd(application, "YOUR_REWARD_PLACEMENT_ID");
    }

    /**
     * 预加载广告
     */
    public void preloadAd(String placement, AdCallback listener) {
        // Registering first guarantees the placement has a dispatcher and that the caller listener
        // is in its set before any SDK event can arrive.
        AdManager.ListenerDispatcher dispatcher = registerListener(placement, null, listener);
        // Keys that match no branch, such as the banner and splash keys, are only registered and
        // nothing loads.
        if (AdFacade.REWARD_PLACEMENT.equals(placement)) {
            loadRewardedVideo(dispatcher);
        } else if (AdFacade.REWARD_PLACEMENT_ALT.equals(placement)
                || AdFacade.REWARD_PLACEMENT_ALT2.equals(placement)) {
            loadRewardedVideo(dispatcher);
        } else if (AdFacade.INTERSTITIAL_PLACEMENT.equals(placement)) {
            loadInterstitial(dispatcher);
        }
    }

    /**
     * 展示开屏广告
     */
    public void showSplash(Activity activity, ViewGroup container,
                           AdCallback listener) {

        // A new splash object is built on each call and loads into container. Every SDK event
        // reaches listener with an empty message, a load failure with a null error code, so
        // listener must not be null.
        new ATSplashAd(activity, container, "YOUR_SPLASH_PLACEMENT_ID", new ATSplashAdListener() {
            @Override
            public void onAdTick(long millisUntilFinished) {

            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded("");
            }

            @Override
            public void onNoAdError(AdError adError) {
                listener.onAdLoadFailed("", null);
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                listener.onAdDisplayed("");
                // A splash show is logged both toward the interstitial total and as a splash
                // event.
                PbnAnalyze.ShowEvents.logAdInterAll();
                PbnAnalyze.ShowEvents.logAdSplash();
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                listener.onAdClicked("");
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                listener.onAdClosed("");
            }
        });
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitial(AdCallback listener) {
        // With no facade activity, nothing is built, no listener is set and no load starts, so the
        // dispatcher receives no event.
        if (AdFacade.getActivity() == null) {
            return;
        }

        if (interstitialAd == null) {
            // Built once with the activity current at that moment and reused afterwards, even when
            // the facade's activity changes.
            interstitialAd = new ATInterstitial(AdFacade.getActivity(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        }
        // The SDK listener is replaced on every call. Events reach the dispatcher with an empty
        // message, and load failures carry a null error code instead of the SDK error.
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

                listener.onAdLoaded("");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

                listener.onAdLoadFailed("", null);
            }


            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }


            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                listener.onAdClicked("");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // After a close, the next ad is loaded before the close is forwarded.
                interstitialAd.load();
                listener.onAdClosed("");
            }


            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                listener.onAdDisplayed("");
                PbnAnalyze.ShowEvents.logAdInterAll();
            }

        });
        // isReady reports this same isAdReady() value, and load() is only called when it is false.
        if (!interstitialAd.isAdReady()) {
            interstitialAd.load();
        }
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardedVideo(AdCallback listener) {
        // Swaps the shared rewarded object's SDK listener for one bound to this dispatcher. Events
        // arrive with an empty message, and failures with a null error code.
        rewardAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {

                listener.onAdLoaded("");
            }


            @Override
            public void onRewardedVideoAdFailed(AdError adError) {

                listener.onAdLoadFailed("", null);
            }


            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // Video start is logged here and video finish from onReward, together with the
                // reward.
                PbnAnalyze.ShowEvents.logVideoStart();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                // The next video starts loading before listeners hear of the close, so a following
                // tryShow may already find an ad ready.
                rewardAd.load();
                listener.onAdClosed("");
            }


            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
                listener.onAdClicked("");
            }


            @Override
            public void onReward(ATAdInfo adInfo) {
                // The reward is dispatched before the finish is logged. The facade's wrappers
                // count on this event arriving before or shortly after the close.
                listener.onRewarded("");
                PbnAnalyze.ShowEvents.logVideoFinish();
            }

        });
        // A load starts only when no video is ready, so a repeated preload keeps an ad that is
        // already loaded.
        if (!rewardAd.isAdReady()) {
            rewardAd.load();
        }
    }

    /**
     * 展示横幅广告
     */
    public void showBanner(Activity activity, ViewGroup parent, AdCallback listener) {
        // Without an activity no view is built and the listener receives no event.
        if (activity == null) {
            return;
        }
        // Each call builds a fresh view and points bannerView at it.
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId("YOUR_BANNER_PLACEMENT_ID");
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is the full screen width in pixels.
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.addView(bannerView);
        // 设置横幅广告事件监听
        bannerView.setBannerAdListener(new ATBannerListener() {

            @Override
            public void onBannerLoaded() {

                listener.onAdLoaded("");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }

            @Override
            public void onBannerFailed(AdError adError) {

                listener.onAdLoadFailed("", null);
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                listener.onAdClicked("");
            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                listener.onAdDisplayed("");
                PbnAnalyze.ShowEvents.logBannerShow();
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                // The close detaches the view from whatever parent holds it. It neither destroys
                // the view nor tells the listener.
                if (bannerView != null && bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
            }

        });


        // 加载广告
        bannerView.loadAd();
    }

    /**
     * 尝试展示广告，如果已经ready则会立即展示，如果未Ready则会自行load，并通过listener返回实际状态
     */
    public boolean tryShow(String placement, String scene, AdCallback listener) {
        // All three reward keys share the one rewarded video object.
        if (AdFacade.REWARD_PLACEMENT.equals(placement)
                || AdFacade.REWARD_PLACEMENT_ALT.equals(placement)
                || AdFacade.REWARD_PLACEMENT_ALT2.equals(placement)) {
            // The scene only picks an analytics event; any other scene, null included, logs
            // nothing.
            if (AdFacade.REMOVE_WATERMARK_REWARD.equals(scene)) {
                PbnAnalyze.ShowEvents.logAdWatermark();
            } else if (AdFacade.REWARD_ID_COLOR.equals(scene)) {
                PbnAnalyze.ShowEvents.logAdHint();
            } else if (AdFacade.UNLOCK_REWARD.equals(scene)) {
                PbnAnalyze.ShowEvents.logUserTypeBare();
            }
            // The listener joins the placement's set either way. When an ad is ready, the show
            // uses the current facade activity. Otherwise the placement's dispatcher is passed to
            // the load.
            if (rewardAd.isAdReady()) {
                registerListener(placement, null, listener);
                rewardAd.show(AdFacade.getActivity());
            } else {
                loadRewardedVideo(registerListener(placement, null, listener));
            }
        } else if (AdFacade.INTERSTITIAL_PLACEMENT.equals(placement)) {
            // Showing needs a built object and a loaded ad; before the first load no object
            // exists, so the load path runs.
            if (interstitialAd != null && interstitialAd.isAdReady()) {
                registerListener(placement, null, listener);
                interstitialAd.show(AdFacade.getActivity());
            } else {
                loadInterstitial(registerListener(placement, null, listener));
            }
        }
        // True for every key, whether the ad was shown, a load was started or the key matched
        // nothing; the real outcome reaches the listeners.
        return true;
    }

    /**
     * 外接上层业务监听某广告组件，以分发方式多次接收广告事件回调
     */
    public AdManager.ListenerDispatcher registerListener(String placement, String scene, AdCallback listener) {
        // Reuses or creates the placement's set and dispatcher. A null listener is not added, and
        // because the set is a HashSet, a listener already present is kept only once.
        Set<AdCallback> listeners = listenerSets.get(placement);
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
        listenerSets.put(placement, listeners);
        AdManager.ListenerDispatcher dispatcher = dispatchers.get(placement);
        if (dispatcher == null) {
            dispatcher = new AdManager.ListenerDispatcher(placement);
        }
        // A null or empty scene leaves the dispatcher's stored scene unchanged.
        if (!TextUtils.isEmpty(scene)) {
            dispatcher.scene = scene;
        }
        dispatchers.put(placement, dispatcher);
        // Callers pass this object to the SDK wrappers; the same instance comes back for a key
        // until removeAd drops it.
        return dispatcher;
    }

    /**
     * 隐藏展示的广告
     */
    public void removeAd(String placement) {
        // An SDK wrapper still holding the old dispatcher finds no set and delivers nothing until
        // registerListener adds a set for the key again.
        dispatchers.remove(placement);
        listenerSets.remove(placement);
        AdSdk.setListener(placement, null);
        // Only the banner key also destroys the banner view.
        if (AdFacade.BANNER_PLACEMENT.equals(placement) && bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * 清除监听某个placement的所有listener
     */
    public void removeListeners(String placement) {
        if (listenerSets != null && listenerSets.containsKey(placement)) {
            listenerSets.remove(placement);
        }
    }

    /**
     * 清除广告监听
     */
    public void removeListener(String placement, AdCallback listener) {
        // An unknown placement or a listener not in the set is ignored.
        if (listenerSets != null && listenerSets.containsKey(placement)) {
            Set<AdCallback> listeners = listenerSets.get(placement);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 广告是否正在展示中
     */
    public boolean isShowing(String placement) {
        AdManager.ListenerDispatcher dispatcher = dispatchers.get(placement);
        return dispatcher != null && dispatcher.showing;
    }

    /**
     * 广告是否已经就绪，广告没有开始加载loading时是否也返回false
     */
    public boolean isReady(String placement) {
        // Only REWARD_PLACEMENT and INTERSTITIAL_PLACEMENT are checked, and every other key
        // returns false. An interstitial that was never built counts as not ready.
        if (AdFacade.REWARD_PLACEMENT.equals(placement)
                ) {
            return rewardAd.isAdReady();
        } else if (AdFacade.INTERSTITIAL_PLACEMENT.equals(placement)) {
            return interstitialAd != null && interstitialAd.isAdReady();
        } else {
            return false;
        }
    }

    /**
     * 专门接收并分发事件的实现类，一个占位一个实例
     */
    class ListenerDispatcher extends AdCallback {
        /**
         * Each callback stores one of these codes, and the switch in dispatchToListeners maps it
         * back to the matching listener call.
         */
        private final int EVENT_LOAD = 1;
        private final int EVENT_REQUEST = 2;
        private final int EVENT_LOAD_FAIL = 3;
        private final int EVENT_SHOW = 4;
        private final int EVENT_CLICK = 5;
        private final int EVENT_CLOSE = 6;
        private final int EVENT_SKIP = 7;
        private final int EVENT_REWARD = 8;
        private String placementId;
        private String scene;
        /**
         * Written by each callback just before dispatch and read by the switch for every listener
         * in the loop.
         */
        private int lastEvent;
        /**
         * Set on display and cleared on close; skip and reward leave it unchanged.
         */
        private boolean showing;

        public ListenerDispatcher(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void onAdLoaded(String msg) {
            lastEvent = EVENT_LOAD;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onAdRequested(String msg) {
            lastEvent = EVENT_REQUEST;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onAdLoadFailed(String msg, AdErrorCode errorCode) {
            lastEvent = EVENT_LOAD_FAIL;
            dispatchToListeners(msg, errorCode);
        }

        @Override
        public void onAdDisplayed(String msg) {
            showing = true;
            lastEvent = EVENT_SHOW;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onAdClicked(String msg) {
            lastEvent = EVENT_CLICK;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onAdClosed(String msg) {
            showing = false;
            lastEvent = EVENT_CLOSE;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onAdSkipped(String msg) {
            lastEvent = EVENT_SKIP;
            dispatchToListeners(msg, null);
        }

        @Override
        public void onRewarded(String msg) {
            lastEvent = EVENT_REWARD;
            dispatchToListeners(msg, null);
        }

        private void dispatchToListeners(String msg, AdErrorCode errorCode) {
            // The set is looked up at dispatch time, so listeners added or removed after this
            // dispatcher was built are respected.
            Set<AdCallback> listeners = listenerSets.get(placementId);
            if (listeners == null) {
                return;
            }
            // Iterates over a copy because listeners remove themselves while handling an event, as
            // the facade's wrappers do on close. Removing from the live set mid-loop would throw
            // ConcurrentModificationException.
            Set<AdCallback> listenersClone = new HashSet<>(listeners);
            for (AdCallback listener : listenersClone) {
                switch (lastEvent) {
                    case EVENT_LOAD:
                        listener.onAdLoaded(msg);
                        break;
                    case EVENT_REQUEST:
                        listener.onAdRequested(msg);
                        break;
                    case EVENT_LOAD_FAIL:
                        listener.onAdLoadFailed(msg, errorCode);
                        break;
                    case EVENT_SHOW:
                        listener.onAdDisplayed(msg);
                        break;
                    case EVENT_CLICK:
                        listener.onAdClicked(msg);
                        break;
                    case EVENT_CLOSE:
                        listener.onAdClosed(msg);
                        break;
                    case EVENT_SKIP:
                        listener.onAdSkipped(msg);
                        break;
                    case EVENT_REWARD:
                        listener.onRewarded(msg);
                        break;
                }
            }
        }
    }
}
