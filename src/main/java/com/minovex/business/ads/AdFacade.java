/*
 * Static entry point the app uses for ads. init starts the SDK once the permission dialog is
 * confirmed, builds the single AdManager, and preloads the reward and interstitial placements.
 * Later calls route placement keys through that manager. Show calls return false in debug mode,
 * and banners are skipped for users who bought ad removal. The current activity lives in a static
 * field and is also passed to AdSdk; the manager reads it to build and show interstitials and
 * rewarded video. Most methods use adManager directly, so they need init to have run first;
 * canShow and hideAd are the exceptions that tolerate its absence.
 */
package com.minovex.business.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.minovex.R;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.business.main.PermissionDialog;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.debug.main.DebugHelper;

/**
 * Central entry for placements, activity tracking and user entitlement decisions.
 */
public class AdFacade {

    /**
     * Placement keys shared with AdManager, which matches on these exact strings to pick an SDK
     * object.
     */
    public final static String BANNER_PLACEMENT = "banner01";
    public final static String INTERSTITIAL_PLACEMENT = "inter01";
    public final static String REWARD_PLACEMENT = "reward01";
    /**
     * Both alternate keys hold the same string as REWARD_PLACEMENT, so all three name one entry in
     * the manager's listener and dispatcher maps.
     */
    public final static String REWARD_PLACEMENT_ALT = "reward01";
    public final static String REWARD_PLACEMENT_ALT2 = "reward01";
    /**
     * Scene names that AdManager.tryShow compares to choose which analytics event to log for a
     * rewarded show.
     */
    public final static String REMOVE_WATERMARK_REWARD = "RemoveWaterMark";
    public final static String REWARD_ID_COLOR = "Reward_ID_Color";
    public final static String UNLOCK_REWARD = "UnLock";
    public final static String SPLASH_PLACEMENT = "splash01";

    private static AdConfigManager helper = new AdConfigManager();

    /**
     * Listener stored by whenInitialized when it is called before init has finished; a later call
     * replaces it.
     */
    private static AdDisplayListener pendingCallback;
    private static Activity currentActivity;
    private static AdManager adManager;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class. It carries the delayed reward checks of tryShowAdWithListener, and
     * cancelPending clears them.
     */
    private static final Handler mainHandler = new Handler();
    private static boolean sdkReady;
    private static boolean initDone;
    private static boolean debugFlag;
    /**
     * Grace period for a reward callback that arrives after the close callback.
     */
    private static final long RETRY_DELAY_MS = 500L;

    /**
     * 初始化广告平台
     */
    public static void init(Application application) {
        // Makes the setup run at most once, because initDone is set right after the SDK init call.
        if (sdkReady || initDone) {
            return;
        }
        // Until the dialog is confirmed nothing starts, and a later call after confirmation
        // performs the whole init.
        if (!PermissionDialog.isConfirmed()) {
            return;
        }
        ATSDK.init(application, "YOUR_ANYTHINK_APP_ID", "YOUR_ANYTHINK_APP_KEY");
        initDone = true;
        // The manager has to exist before the preloads below, which call straight into it.
        adManager = new AdManager(application);
        load(REWARD_PLACEMENT);

        // This preload does nothing unless setActivity has already given the facade an activity,
        // because loadInterstitial returns early without one.
        load(INTERSTITIAL_PLACEMENT);
    }

    /**
     * 加载主界面底部banner
     */
    public static void loadBanner() {
        // Only records a small banner size for the banner key in AdSdk; no ad is requested here.
        AdSdk.setBannerSize(BANNER_PLACEMENT, com.minovex.adsdk.common.BannerSize.HEIGHT_SMALL_60);
    }

    /**
     * Preload with no caller listener; the placement still gets its dispatcher registered.
     */
    public static void load(String placement) {
        loadAd(placement, null);
    }

    /**
     * 预加载广告
     */
    public static void loadAd(String placement, AdCallback listener) {
        // Needs init to have created adManager, otherwise this call throws.
        adManager.preloadAd(placement, listener);
    }

    /**
     * 展示开屏广告
     */
    public static void loadSplash(Activity activity, AdCallback splahListener) {
        // The ad goes into the view with id adSplash in the given activity's layout. The listener
        // gets events directly from the splash object, not through a placement dispatcher.
        adManager.showSplash(activity, activity.findViewById(R.id.adSplash), splahListener);

    }

    /**
     * 展示某广告，了解广告展示情况请看 AdCallback
     *
     * @param placement 广告位
     * @param scene     场景，
     * @return true 已展示成功，不保证广告已经展示到用户面前、未保证过程不出错
     */
    public static boolean tryShowAd(String placement, String scene, AdCallback listener) {
        // In debug mode nothing is shown and the caller's listener receives no callback at all.
        if (isDebugMode()) {
            return false;
        }

        // Only an ad that is already loaded is shown here; otherwise false comes back and no load
        // is started. canShow looks at the placement alone.
        if (!canShow(placement, true, scene)) {
            return false;
        } else {
            // The wrapper joins the placement's listener set and gets events through its
            // dispatcher. It removes itself on close or load failure so later events of the same
            // placement do not reach it.
            return adManager.tryShow(placement, scene, new ForwardingAdListener(listener) {
                @Override
                public void onAdClosed(String message) {
                    super.onAdClosed(message);
                    removeListener(placement, this);
                }

                @Override
                public void onAdLoadFailed(String msg, AdErrorCode errorCode) {
                    super.onAdLoadFailed(msg, errorCode);
                    removeListener(placement, this);
                }
            });
        }
    }

    /**
     * Unlike tryShowAd, this does not require a loaded ad. When none is ready the manager starts a
     * load and shows nothing yet. The result is the manager's, which is true for every placement,
     * so only debug mode yields false.
     */
    public static boolean tryShowAdWithListener(String placement, String scene, AdCallback listener) {
        if (isDebugMode()) {
            return false;
        }
        return adManager.tryShow(placement, scene, new ForwardingAdListener(listener) {
            // closed becomes true only in onRewarded below, so it records that a reward arrived.
            // reported keeps the reward outcome from being sent to the caller more than once.
            private boolean closed;
            private boolean reported;

            @Override
            public void onAdClosed(String message) {
                super.onAdClosed(message);
                // Reward came before the close: it is forwarded once and the wrapper unregisters
                // at once.
                if (closed) {
                    if (!reported) {
                        reported = true;
                        super.onRewarded(message);
                    }
                    removeListener(placement, this);
                } else if (listener != null && !reported) {
                    // No reward yet. Marking reported keeps repeated closes from scheduling more
                    // checks; with a null caller listener nothing is scheduled.
                    reported = true;
                    // Captured because inside the Runnable this refers to the Runnable, not the
                    // wrapper.
                    ForwardingAdListener self = this;
                    // If the reward has not arrived yet, the check waits RETRY_DELAY_MS (500 ms)
                    // for a late reward. After that it reports onRewarded, or onEmptyEvent when the
                    // caller's listener supports it, to the caller's listener.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (closed) {
                                listener.onRewarded(message);
                            } else if (listener instanceof ForwardingAdListener) {
                                ((ForwardingAdListener) listener).onEmptyEvent();
                            }
                            // Removal waits until after the delayed check in both outcomes, so a
                            // reward that arrives during the delay still reaches this wrapper and
                            // sets closed.
                            removeListener(placement, self);
                        }
                    }, RETRY_DELAY_MS);
                }
            }

            @Override
            public void onAdLoadFailed(String msg, AdErrorCode errorCode) {
                super.onAdLoadFailed(msg, errorCode);
                removeListener(placement, this);
            }

            @Override
            public void onRewarded(String message) {
                // The reward is not forwarded here; onAdClosed or the delayed check reports it, so
                // a reward with no close never reaches the caller.
                this.closed = true;
            }
        });
    }

    /**
     * 展示横幅广告
     */
    public static void showBanner(String placement, ViewGroup parent, AdCallback listener) {
        // Ad-free buyers and debug mode get no banner. The placement argument is not passed on;
        // the banner is built for the activity last given to setActivity.
        if (PurchaseRights.hasNoAdBought() || isDebugMode()) {
            return;
        }
        adManager.showBanner(getActivity(), parent, listener);
    }

    /**
     * 判断广告位相关的广告是否已经预加载好，可以立即展示了。
     */
    public static boolean canShow(String placement, boolean updateDisplay, String checkingScene) {
        // Any throwable, including the one from a manager that init has not created yet, is
        // printed and reported as not ready.
        try {
            return adManager.isReady(placement);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 隐藏广告位
     */
    public static void hideAd(String placement) {
        // Does nothing before init has created the manager.
        if (adManager == null) return;
        adManager.removeAd(placement);
    }

    /**
     * 关闭某广告位广告
     */
    public static void closeAd(String placement) {
        // Drops the manager's listeners and dispatcher for the key first, then removes and pauses
        // the banner of that key in AdSdk.
        hideAd(placement);
        AdSdk.removeBanner(placement);
        AdSdk.pauseBanner(placement);
    }

    public static void setAdLimit(int perDayLimit) {
        AdSdk.setChannel(perDayLimit);
    }

    /**
     * 清除监听某个placement的所有listener
     */
    public static void clearListeners(String placement) {
        // Removes the caller listeners but keeps the dispatcher. That dispatcher finds no set and
        // drops events until the placement is registered again.
        adManager.removeListeners(placement);
    }

    /**
     * 除去某个监听广告事件的接收器
     */
    public static void removeListener(String placement, AdCallback listener) {
        adManager.removeListener(placement, listener);
    }

    /**
     * 广告位对应的广告是否正在展示
     */
    public static boolean isAdShowing(String placement) {
        // True between the dispatcher's display and close events, and false when the placement has
        // no dispatcher.
        return adManager.isShowing(placement);
    }

    /**
     * 注册监听接收某个广告位的广告回调
     */
    public static void registerListener(String placement, String scene, AdCallback listener) {
        adManager.registerListener(placement, scene, listener);
    }

    /**
     * 销毁Ad Facade相关广告和监听
     */
    public static void destroy() {
        // The activity is cleared first, then each placement's entries are dropped. The first
        // exception is printed and skips the removals after it.
        try {
            setActivity(null);
            hideAd(BANNER_PLACEMENT);
            hideAd(INTERSTITIAL_PLACEMENT);
            hideAd(REWARD_PLACEMENT);
            // These keys equal REWARD_PLACEMENT, so the two calls repeat the removal already done
            // above.
            hideAd(REWARD_PLACEMENT_ALT);
            hideAd(REWARD_PLACEMENT_ALT2);
            hideAd(SPLASH_PLACEMENT);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 取消等待中的回调
     */
    public static void cancelPending() {
        if (mainHandler != null) {
            // Clears every posted runnable, including pending reward checks, so neither their
            // callback nor their listener removal runs.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 为广告平台配置当前处于交互中的activity ref
     */
    public static void setActivity(Activity activity) {
        // Kept here for the manager and also handed to AdSdk; passing null clears the field and is
        // forwarded as well.
        currentActivity = activity;
        AdSdk.attachActivity(activity);

    }

    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * 是否开启了调试模式
     */
    public static boolean isDebugMode() {
        return DebugHelper.isDebugEnabled();
    }

    public static boolean isPremium() {
        return PurchaseRights.hasNoAdBought();
    }

    public static void whenInitialized(AdDisplayListener adDisplayListener) {
        // If init already finished, the listener is called at once. Otherwise it is stored,
        // replacing any earlier one; a null listener also takes this branch and is stored.
        if (initDone && adDisplayListener != null) {
            adDisplayListener.onInitSuccess();
        } else {
            pendingCallback = adDisplayListener;
        }

    }


}
