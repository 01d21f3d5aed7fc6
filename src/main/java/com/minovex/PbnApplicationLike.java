/*
 * Starts the app's process-wide services and holds lazily created shared objects (activity
 * tracker, font, Tiktok adapter) plus two process flags that screens read. Tinker builds this
 * object first: the constructor records the instance and the application context, which every
 * static helper reaches through getInstance. onBaseContextAttached installs Tinker before onCreate
 * runs. onCreate then starts timing, crash handling, optional debug tools, the activity tracker
 * and the other services in a fixed order, and starts the consent-gated SDKs only once
 * PermissionDialog reports consent.
 */
package com.minovex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.main.PermissionDialog;
import com.minovex.business.tiktok.TiktokSdk;
import com.minovex.business.tiktok.TiktokSdkImpl;
import com.minovex.common.base.ActivityTracker;
import com.minovex.common.intermodal.InterModalManager;
import com.minovex.common.push.PushManager;
import com.minovex.common.time.TimeChangeReceiver;
import com.minovex.common.util.LostColorStore;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.exception.CrashHandler;
import com.minovex.library.base.AppContextHolder;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.ThreadPools;
import com.minovex.nobug.BuglyLogger;
import com.minovex.performance.SpeedLogger;
import com.minovex.share.ShareManager;
import com.minovex.tinker.install.TinkerManager;
import com.obritor.updater.UpdateListener;
import com.obritor.updater.Version;
import com.obritor.updater.VersionUpdateChecker;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The Tinker ApplicationLike behind {@link PbnApplication}: it starts the app's parts and holds
 * the process-wide state that screens share.
 */
public class PbnApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "PbnApplicationLike";
    private static final String FONT_SELPHIA = "fonts/selphia.ttf";

    /**
     * Set in the constructor; getInstance returns null until then.
     */
    private static PbnApplicationLike instance;
    /**
     * Created lazily by getActivityStack and cleared in the constructor, so each new
     * ApplicationLike registers its own tracker.
     */
    private static ActivityTracker activityTracker;
    private static TiktokSdk tikTokSdk;
    private static Typeface fontSelphia;
    /**
     * Only ever set to true, by isAppInit(true); nothing here resets it within the process.
     */
    private static boolean appInit;
    /**
     * True at each process start; setStartNormal turns it off for the rest of the process.
     */
    private static boolean needCheckNormalState = true;

    /**
     * Activities between onStart and onStop (BaseActivity counts them).
     */
    public static int startCount;

    public PbnApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime,
                              Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
        // Must happen before anything calls getInstance, because every static helper below depends
        // on it.
        instance = this;
        activityTracker = null;
        AppContextHolder.init(application);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The ApplicationLike and the retry flag are set before install is called, so both are in
        // place when it runs.
        TinkerManager.setApplicationLike(this);
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerManager.installWithResultService(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // Started first so that the timing covers the rest of onCreate.
        SpeedLogger.start();
        // Installed before the other inits so that it is in place while they run.
        CrashHandler.install();
        if (DebugSwitch.isEnabled()) {
            DebugHelper.applyRunAs44();
            DebugHelper.initDebugTools(app);
        }
        // Called only for its side effect: the tracker is created and registered now, so
        // activities started from this point on are tracked.
        getActivityStack();
        PushManager.getInstance().initialize(app);
        TimeChangeReceiver.register(this);
        ShareManager.getInstance().registerPlatforms();
        InterModalManager.getInstance().init(app);
        LostColorStore.getInstance().init(app);
        // onSameVersion does nothing and a changed version is only logged; onApplicationCreate
        // receives the current version name.
        VersionUpdateChecker.create(app, new UpdateListener() {
            @Override
            public void onSameVersion(Version version) {
            }

            @Override
            public void onVersionChanged(Version lastVersion, Version newVersion) {
                Logger.info(TAG, "version changed", lastVersion, newVersion);
            }
        }).onApplicationCreate(app, AppUtils.getVersionName(app));
        // Before consent the splash's consent dialog starts these.
        if (PermissionDialog.isConfirmed()) {
            initUmeng();
            setupBugly();
            initTiktokSDK();
            initAnalyzeAync();
        }
    }

    /**
     * Null before the constructor has run; getActivityStack and getFontSelphia dereference the
     * result without checking.
     */
    public static Application getInstance() {
        return instance == null ? null : instance.getApplication();
    }

    /**
     * Whether the first-run init of this process is done; true marks it done.
     */
    public static boolean isAppInit(boolean markDone) {
        // isAppInit(false) only reads the flag; once it is true it stays true.
        if (markDone) {
            appInit = true;
        }
        return appInit;
    }

    public static boolean isNeedCheckNormalState() {
        return needCheckNormalState;
    }

    public static void setStartNormal() {
        needCheckNormalState = false;
    }

    /**
     * The activity tracker, created and registered on the application at the first call.
     */
    public static synchronized ActivityTracker getActivityStack() {
        // The method is synchronized, so the tracker is registered on the application once even
        // when callers race.
        if (activityTracker == null) {
            activityTracker = new ActivityTracker();
            getInstance().registerActivityLifecycleCallbacks(activityTracker);
        }
        return activityTracker;
    }

    public static Activity getMainActivity() {
        return getActivityStack().getMainActivity();
    }

    /**
     * Finishes every activity and ends the process.
     */
    public static void exit() {
        // Activities are finished before the process is killed, and System.exit follows
        // killProcess in case the process is still running.
        getActivityStack().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The Selphia font from the assets, loaded at the first call.
     */
    public static synchronized Typeface getFontSelphia() {
        // Loaded once and then cached for the life of the process; the lock stops two threads from
        // each creating a Typeface.
        if (fontSelphia == null) {
            fontSelphia = Typeface.createFromAsset(getInstance().getAssets(), FONT_SELPHIA);
        }
        return fontSelphia;
    }

    public static synchronized TiktokSdk getTikTokSdkAdapter() {
        if (tikTokSdk == null) {
            tikTokSdk = TiktokSdkImpl.create();
        }
        return tikTokSdk;
    }

    /**
     * Umeng needs no set-up of its own here: Analytics.init (from initAnalyzeAync) starts it once
     * its platform is enabled.
     */
    public static void initUmeng() {
    }

    public static void setupBugly() {
        BuglyLogger.init(getInstance(), AppConfig2.BUGLY_APP_ID, null);
    }

    public static void initTiktokSDK() {
        // Goes through getTikTokSdkAdapter, so the adapter is created here if it does not exist
        // yet.
        getTikTokSdkAdapter().initSdk();
    }

    public static void initAnalyzeAync() {
        // The application is read on the calling thread and captured; PbnAnalyze.init then runs on
        // the normal pool, so onCreate does not wait for it.
        final Application app = getInstance();
        ThreadPools.executeNormal(() -> PbnAnalyze.init(app));
    }
}
