/*
 * Decides when the splash may leave and then hands off to MainActivity or DeeplinkJumpActivity.
 * Three flags gate the hand-off: animationEnd (Lottie stopped, or skipped because an ad will
 * show), permissionGranted (dialog confirmed or not needed) and splashAdOk (ad ended or not
 * shown); tryJumpMain fires once all hold. The remote-config callbacks from initAbTest start the
 * animation and the ad, the ad step settles permission, and that runs initAppAndJump. The final
 * jump is a Handler-posted SplashJumpRunnable that waits for the legacy upgrade and honours the
 * storage check.
 */
package com.minovex.business.splash;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.analyze.AnalyzeEvents;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.SplashAdLoader;
import com.minovex.business.color.draw.ColorProgressRescueThread;
import com.minovex.business.color.draw.MoreHintTipsController;
import com.minovex.business.color.draw.guide.DrawGuideConfig;
import com.minovex.business.daily.datahelper.DailyPreloadHelper;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.PermissionDialog;
import com.minovex.business.pay.OrderSyncManager;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.AnalyticsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.analyze.AnalyzePlatform;
import com.minovex.common.analyze.PlatformRegistry;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.service.JobSchedulerService;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.Prefs;
import com.minovex.notification.NotificationUtils;
import com.minovex.notification.NotificationHelper;
import com.minovex.performance.SpeedLogger;
import com.minovex.preload.PreloadSettings;
import com.minovex.tinker.manager.TinkerLoadManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * True when the launch intent is a notification intent; then the deep-link check is skipped
     * and MainActivity receives this flag.
     */
    private boolean fromNotification = false;
    private Handler handler;
    /**
     * True exactly when storage was low at the last check; together with payInitFailed it makes
     * the final step show the low-storage dialog instead of jumping.
     */
    private boolean checkOk = false;
    private boolean payInitFailed = false;

    /**
     * Ensures the delayed storage check is posted only once, from onCreate on a fresh launch or
     * from the first window focus otherwise.
     */
    private boolean initialLaunchHandled = false;

    /**
     * Wall-clock time of a fresh launch; left unchanged when the app was already initialized.
     */
    public static long startTime;
    private boolean animationEnd = false;
    private boolean splashAdOk = false;
    /**
     * Guards showSplashAd so that only the first of the remote-config callbacks that call it takes
     * effect.
     */
    private boolean splashAdStarted = false;
    private boolean permissionGranted = false;
    private ImageView adImageView;
    private UpgradeTask16 upgradeTask = null;
    /**
     * True while UpgradeTask16 runs; SplashJumpRunnable keeps re-posting itself every 100 ms until
     * it clears.
     */
    private boolean upgradeRunning = false;
    private SplashJumpRunnable splashRunnable;
    private LottieAnimationView animationView;
    private String action;
    /**
     * Set only when LinkRouter resolves the launch URI; a non-null value routes the final jump
     * through DeeplinkJumpActivity.
     */
    private String deepLinkUri;
    private ImageView sloganImage;
    private ImageView splashImage;

    /**
     * Makes tryJumpMain fire at most once even though several callbacks call it.
     */
    boolean jumpStarted = false;
    private SplashAnimManager animManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        DebugHelper.logToScreen("splash activity on create.....");
        Logger.debug(TAG, "onCreate....." + this);
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent on an activity that is not the task root means the app already
        // has a task, so this extra splash finishes at once and none of the setup below runs.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String intentAction = intent.getAction();

                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(intentAction)) {
                    finish();
                    return;
                }
            }
        }
        PbnAnalyze.ShowEvents.logSplashShow();
        PbnAnalyze.CorePath.logSplashShow();
        PbnAnalyze.PerfTracker.logAppLaunch(SpeedLogger.elapsedMillis());
        PbnAnalyze.AbTestLoad.logRequestPrepare();

        Analytics.trackEventWithParams("scr_splash", "show", "cold_start");
        setContentView(R.layout.activity_splash);
        sloganImage = findViewById(R.id.slogan_iv);
        splashImage = findViewById(R.id.splash_iv);

        handler = new Handler();

        // An app that is already initialized skips permission, config and ad handling and jumps
        // straight away; otherwise the full cold-start path runs.
        if (PbnApplicationLike.isAppInit(false)) {
            DebugHelper.logToScreen("reInitView for app has inited!");
            onAppAlreadyInit();
        } else {
            logLaunchDayEvents();
            addXiaomiLogo();
            initAbTest();

            // Posts the storage check 10 ms later and claims the one-time flag so
            // onWindowFocusChanged does not post it again.
            if (!this.initialLaunchHandled) {
                this.initialLaunchHandled = true;
                handler.postDelayed(() -> checkPermissionDelayed(), 10);
            }

            startTime = System.currentTimeMillis();

            TinkerLoadManager.checkAndDownloadPatch();

            if (AnalyticsManager.getInstance().isFirstOpen()) {
                Analytics.trackEventDefault("u_status", "first_open_normal");
            }
        }
    }

    private void checkPermissionDelayed() {
        updateCheckState();
    }

    /**
     * Logs a new-user event once on the install day and an old-user event once per distinct day
     * count. Example: stored count 2 and days 3 stores 3 and logs; a second launch with days 3
     * logs nothing. On day 0 after the first event the stored default 0 equals days, so nothing
     * more is logged.
     */
    private void logLaunchDayEvents() {
        String old_channel = ChannelUtils.getOldChannel();
        int days = UserTimestamp.getDaysSinceFirstCreate();
        if (days == 0 && !Prefs.getBoolean("splash_day_install_active", false)) {
            Analytics.trackEventWithParams("splash_show_new", "bid", old_channel);
            Prefs.putBoolean("splash_day_install_active", true);
        } else if (days != Prefs.getInt("splash_day_old_active", 0)) {
            Prefs.putInt("splash_day_old_active", days);
            Analytics.trackEventWithParams("splash_show_old_v2", "bid", old_channel);
        }

        if (ChannelUtils.hasOldChannel()) {
            Analytics.trackEventWithParams("active_user_4_arpu", "bid", old_channel);
        }
    }

    /**
     * Only on the channel checked here is a logo view added over the window; it is later handed to
     * SplashAdLoader.
     */
    private void addXiaomiLogo() {
        if (ChannelUtils.isXiaomi()) {
            adImageView = createDecorImageView();
        }
    }

    /**
     * invoked when (base) app already init
     */
    private void onAppAlreadyInit() {
        handleLaunchIntent();
        handleNotificationClick();
        splashRunnable = new SplashJumpRunnable(this);
        // Posts the jump with no delay, bypassing the animation, permission and ad flags that
        // tryJumpMain checks.
        scheduleJump(0);
    }

    /**
     * Runs the one-time app setup after permission is settled, then tries the jump; if the app is
     * already initialized it falls back to the immediate jump instead.
     */
    private void initAppAndJump() {
        if (PbnApplicationLike.isAppInit(false)) {
            onAppAlreadyInit();
            return;
        }
        if (DebugSwitch.isEnabled()) {
            DebugHelper.startServer(getApplicationContext());
        }
        UserTimestamp.recordAppLaunch();

        handleLaunchIntent();

        DailyPrefs.setForceAvailable(false);
        handleNotificationClick();
        splashRunnable = new SplashJumpRunnable(this);
        MoreHintTipsController.initHintPreference();
        // A failing order sync does not stop the launch; it sets payInitFailed, which makes the
        // final step show the dialog instead of jumping.
        try {
            OrderSyncManager.getInstance().sync();
        } catch (Throwable te) {
            payInitFailed = true;
        }

        SpeedLogger.logElapsed("SplashActivity onCreate");
        DailyPreloadHelper.INSTANCE.preloadData();
        // The upgrade runs until its done flag is stored; while it runs, the posted jump keeps
        // waiting.
        if (!UpgradeTask16.isUpgradeDone()) {
            startUpgrade();
        }
        tryJumpMain();
    }

    /**
     * Builds the scr_splash event: show is always null here, and with_notifi is added only for a
     * plain launch with no data URI. It also records the intent action and whether the launch came
     * from a notification, which later tracking and the jump read.
     */
    private void handleLaunchIntent() {
        Bundle bundle = new Bundle();
        bundle.putString("show", "null");
        Intent intent = getIntent();
        if (intent != null) {
            action = intent.getAction();

            if (NotificationHelper.isNotifyIntent(intent)) {
                fromNotification = true;
            } else {
                Uri uri = intent.getData();
                if (uri == null) {
                    bundle.putString("with_notifi", NotificationUtils.isNotificationEnabled(this) ? "true" : "false");
                }
                // Called even when uri is null; a null result from LinkRouter leaves deepLinkUri
                // unset.
                handleDeepLink(uri);
            }
        }
        Analytics.trackEventBundle("scr_splash", bundle);
    }

    private void handleDeepLink(Uri uri) {
        LinkData linkData = LinkRouter.getInstance().resolve("deep_link", uri);
        if (linkData == null) {
            return;
        }
        deepLinkUri = uri.toString();
        SignInManager.onSignInSuccess();
        // Tracking is deferred until analytics is ready; the lambda reads deepLinkUri at that
        // later time.
        PbnAnalyze.runWhenReady(() -> trackDeepLink(linkData));
    }

    private void trackDeepLink(LinkData data) {
        Bundle bundle = new Bundle();
        bundle.putString("show", data.getAction());
        bundle.putString("id", deepLinkUri);
        Analytics.trackEventBundle("deeplink_clk", bundle);
    }

    @SuppressLint("StaticFieldLeak")
    private void startUpgrade() {
        this.upgradeRunning = true;
        this.upgradeTask = new UpgradeTask16() {
            @Override
            protected void onPostExecute(Object o) {
                onUpgradeFinished((Boolean) o);
            }

            protected void onUpgradeFinished(Boolean aBoolean) {
                SplashActivity.this.upgradeRunning = false;
            }
        };
        // Passes a Void array because the task casts its raw params to Void[]; the thread-pool
        // executor lets it run beside other AsyncTasks.
        this.upgradeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Starts remote config and wires its callbacks to the splash flow. firstLoaded is read once
     * before init, so the pref written in onSuccess only affects later launches: when it was false
     * the ad is requested from onStart or onSuccess, otherwise from onConfigReady. Only
     * onConfigReady starts the animation, so animationEnd, and with it the jump, waits for that
     * callback.
     */
    private void initAbTest() {
        UserRightsManager.INSTANCE.fetchLocalRights();
        final boolean firstLoaded = Prefs.getBoolean("key_ab_test_first_loaded_v2120", false);
        AbTestHelper.getInstance().init(PbnApplicationLike.getInstance(), false, !firstLoaded, new AbTestHelper.ConfigCallback() {
            @Override
            public void onSuccess(String config) {
                ColorImageRepository.getInstance().init();

                if (!firstLoaded) {
                    showSplashAd();
                    Prefs.putBoolean("key_ab_test_first_loaded_v2120", true);
                }
                AnalyticsManager.getInstance().setRemoteConfigLoaded(true);
            }

            @Override
            public void onConfigReady(String config) {
                AnalyzeEvents.sendAbTest(AbTestHelper.getInstance().getCachedConfig(),
                        AbTestHelper.getInstance().getGroup(),
                        AbTestHelper.getInstance().getVariant(),
                        AbTestHelper.getInstance().getLocaleLanguage());
                AdFacade.init(getApplication());
                startSplashAnimation();
                if (firstLoaded) {
                    showSplashAd();
                }
            }

            @Override
            public void onStart() {
                ColorImageRepository.getInstance().init();
                if (!firstLoaded) {
                    showSplashAd();
                }
                AnalyticsManager.getInstance().setRemoteConfigLoaded(false);
            }

            @Override
            public void onEvent(String key, Bundle bundle) {

            }
        });
        sloganImage.setImageResource(R.drawable.ic_splash_text_test1);
        ColorProgressRescueThread.start();
    }

    /**
     * Settles permission first, then either loads a splash ad whose end sets splashAdOk, or sets
     * splashAdOk at once when no ad can show or the permission dialog is still pending.
     */
    private void showSplashAd() {
        if (splashAdStarted) {
            return;
        }
        splashAdStarted = true;
        requestPermissionsAndInit();
        if (SplashAdLoader.canShowSplash() && !PermissionDialog.shouldRequest(this)) {
            sloganImage.setVisibility(View.VISIBLE);
            ViewGroup container = findViewById(R.id.adSplash);
            SplashAdLoader adLoader = new SplashAdLoader(this, container, adImageView);
            adLoader.setOnAdEndListener(this::onSplashAdEnd);
            adLoader.startLoading();
        } else {
            // Keeps the slogan visible behind the permission dialog.
            if (PermissionDialog.shouldRequest(this)) {
                sloganImage.setVisibility(View.VISIBLE);
            }
            // no ad
            splashAdOk = true;
            tryJumpMain();
        }
    }

    private void onSplashAdEnd(int code) {
        splashAdOk = true;
        tryJumpMain();
    }

    /**
     * When a splash ad can show, the Lottie animation is skipped and animationEnd is set at once;
     * otherwise it plays and its early stop sets the flag. SplashAnimManager is added as a
     * lifecycle observer so it cancels the animation on destroy.
     */
    private void startSplashAnimation() {
        animationView = findViewById(R.id.splash_animation);
        if (SplashAdLoader.canShowSplash()) {
            animationEnd = true;
        } else {
            animationView.setVisibility(View.VISIBLE);
            animManager = new SplashAnimManager(animationView);
            getLifecycle().addObserver(animManager);

            animManager.playWithListener(new SplashAnimManager.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animationEnd = true;
                    SpeedLogger.logElapsed("splash_LottieAnimationView-end");
                    // Repeated end calls are harmless because tryJumpMain returns once jumpStarted
                    // is set.
                    tryJumpMain();
                }
            });
        }
    }

    /**
     * Example: with animationEnd and splashAdOk true but the dialog unconfirmed, nothing happens;
     * the call at the end of initAppAndJump after confirmation passes all three checks and sets
     * jumpStarted.
     */
    private void tryJumpMain() {
        Logger.debug("[splash] bCheckOK = " + jumpStarted + ", animationEnd = " + animationEnd + ", isPermissionOK = "
                + permissionGranted + ", splashADOK = " + splashAdOk);
        if (jumpStarted) {
            return;
        }

        if (animationEnd && permissionGranted && splashAdOk) {
            jumpStarted = true;
            jumpToMainIfReady();
        }
    }

    /**
     * Re-checks the three flags, starts achievement init only on a fresh launch, schedules the
     * background job on API 21 and up, turns preloading off, then posts the jump.
     */
    private void jumpToMainIfReady() {
        if (!animationEnd || !permissionGranted || !splashAdOk) {
            return;
        }
        SpeedLogger.logElapsed("splash_start_jump");

        if (!PbnApplicationLike.isAppInit(false) && AchieveManager.isEnabled()) {
            AchieveManager.getInstance().initAsync(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobSchedulerService.scheduleJob(SplashActivity.this);
        }
        PreloadSettings.enabled = false;

        SpeedLogger.logElapsed("splash_start_showMainActivityDelay");
        scheduleJump(0);
    }

    /**
     * Posts splashRunnable on the handler created in onCreate; the runnable must already exist,
     * which initAppAndJump and onAppAlreadyInit ensure.
     */
    public void scheduleJump(long delay) {
        handler.postDelayed(splashRunnable, delay);
    }

    /**
     * checkOk is true exactly when storage is low, which later sends checkPermissionsThenJump to
     * the dialog.
     */
    private void updateCheckState() {
        if (StorageUtils.isStorageLow()) {
            checkOk = true;
        } else {
            checkOk = false;
        }
    }

    private void handleNotificationClick() {
        if (fromNotification) {
            NotificationHelper.trackNotificationClick(action);
        }
    }

    /**
     * Holds the activity through a SoftReference so a pending post does not keep it alive; a
     * collected activity makes the run a no-op. While the upgrade runs it re-posts every 100 ms,
     * so an upgrade lasting 250 ms holds the jump until about the third poll.
     */
    private static class SplashJumpRunnable implements Runnable {

        Reference<SplashActivity> activityRef;

        SplashJumpRunnable(SplashActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.upgradeRunning) {
                Logger.debug(TAG, "wait upgrade running");
                activity.scheduleJump(100);
                return;
            }

            activity.checkPermissionsThenJump();
        }
    }


    /**
     * On the already-initialized path onCreate leaves initialLaunchHandled false, so the first
     * focus posts the storage check.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.initialLaunchHandled) {
            this.initialLaunchHandled = true;
            handler.postDelayed(() -> checkPermissionOnFocus(), 10);
            SpeedLogger.logElapsed("SplashActivity onWindowFocusChanged");
        }
    }

    private void checkPermissionOnFocus() {
        updateCheckState();
    }

    /**
     * Tears down what the splash started: the upgrade task, pending jump posts, the animation and
     * the Lottie composition cache, the ad container, the splash ad and the ad and permission
     * listeners.
     */
    @Override
    protected void onDestroy() {
        onPreDestroy();
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so upgradeRunning stays true, but the handler
        // cleanup below removes the runnable that polls it.
        if (this.upgradeTask != null) {
            this.upgradeTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.animationView != null) {
            animationView.cancelAnimation();
            com.airbnb.lottie.model.LottieCompositionCache.getInstance().clear();
        }
        // Wrapped so a missing container does not stop the rest of the teardown.
        try {
            ViewGroup vp = findViewById(R.id.adSplash);
            vp.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdFacade.whenInitialized((AdDisplayListener) null);
        AdFacade.hideAd("splash01");
        if (ChannelUtils.isSupported()) {
            AdSdk.destroyAd("splash01");
        }
        PermissionDialog.setListener(null);
    }

    @Override
    public void finish() {
        super.finish();
        Logger.error(TAG, "finish" + this);
    }

    private void onPreDestroy() {

    }

    /**
     * On a fresh launch it switches to the local data source and marks the draw guide as shown
     * before leaving. The launch extras are copied; with a resolved deep link they gain
     * deep_link_uri and go to DeeplinkJumpActivity, otherwise to MainActivity with the
     * notification flag.
     */
    private void jumpToNext() {
        boolean isAppInit = PbnApplicationLike.isAppInit(false);
        if (!isAppInit) {
            LocalDataSourceImpl.getInstance().init(this);
            LocalDataSourceImpl.getInstance().setEnabled(true);
            Logger.info("AbTest", "use local data strategy");
            DrawGuideConfig.markGuideShown();
            DrawGuideConfig.setWelcomeGuideNeeded(false);
            SpeedLogger.logElapsed("splash_start_real_jump");
        }

        Bundle bundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle.putAll(getIntent().getExtras());
        }
        // 如果 deepLinkUri 不为空，说明有 deep link，先跳转到 DeeplinkJumpActivity，需要的话展示广告
        if (deepLinkUri != null) {
            bundle.putString("deep_link_uri", deepLinkUri);
            DeeplinkJumpActivity.start(this, bundle);
        } else {
            MainActivity.startWithNotification(this, fromNotification, bundle);
        }
        finish();

        // The only call here that passes true, made after the hand-off and finish.
        PbnApplicationLike.isAppInit(true);
    }

    /**
     * Low storage or a failed order sync blocks the jump: the dialog is shown and both of its
     * outcomes finish the activity without starting the next screen.
     */
    private void checkPermissionsThenJump() {
        if (checkOk || payInitFailed) {
            StorageUtils.showLowStorageDialog(SplashActivity.this, payInitFailed, new StorageUtils.LowStorageListener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onDialogFailed() {
                    finish();
                }
            });
        } else {
            this.jumpToNext();
        }
    }

    /**
     * Adds a wrap-content image at the bottom centre of the decor view, raised by the s80
     * dimension; returns null without a window and still returns the view if adding it failed.
     */
    private ImageView createDecorImageView() {
        if (getWindow() == null) {
            return null;
        }
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.s80);
        imageView.setImageResource(R.drawable.img_splash_xiaomi);
        try {
            decorView.addView(imageView, layoutParams);
        } catch (Exception e) {
        }
        return imageView;
    }

    /**
     * permissionResult starts at 4, meaning no request; a needed request sets 2, or 3 on the
     * listed channels, but only the comparison with 4 decides the branch. Without a request
     * permission is granted at once and init runs synchronously; with one, the dialog's confirm
     * callback grants it, initializes ads and the analytics SDKs, enables two platforms and
     * flushes queued events.
     */
    private void requestPermissionsAndInit() {
        int permissionResult = 4;
        if (PermissionDialog.shouldRequest(this)) {
            permissionResult = 2;
            if (ChannelUtils.isYingyongbao() || ChannelUtils.isAli() || ChannelUtils.isXiaomi()) {
                permissionResult = 3;
            }
        }
        if (permissionResult != 4) {
            PermissionDialog.setListener(new PermissionDialog.PermissionListener2() {
                @Override
                public void onConfirmed() {
                    permissionGranted = true;
                    AdFacade.init(getApplication());
                    initAppAndJump();
                    PbnApplicationLike.initUmeng();
                    PbnApplicationLike.setupBugly();
                    PbnApplicationLike.initTiktokSDK();
                    PbnApplicationLike.initAnalyzeAync();
                    PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Umeng, true);
                    PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Rangers, true);
                    Analytics.flushPendingTasks();
                }
            });
            PermissionDialog.showIfNeeded(this);
        } else {
            permissionGranted = true;
            initAppAndJump();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PbnApplicationLike.exit();
    }
}
