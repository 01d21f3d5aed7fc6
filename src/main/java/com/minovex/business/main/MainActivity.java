/*
 * Runs the app's main screen: a ViewPager of tab fragments with swiping disabled, driven by a tab
 * layout, where clicks, launch intents and EventBus events all end in switchTab. onCreate sets up
 * ads, analytics, push subscriptions, sign-in, tab red points and startup dialogs, then handles
 * the launch intent and any deep link. A single main-thread Handler carries the delayed work: the
 * analyzer attach, the welcome check, the user-expire check, the business preload and the welcome
 * hide. refreshAnalyzer and onDestroy both wipe that Handler. A library category passed in an
 * intent is parked in fields until selectPage hands it to the library fragment. A static reference
 * to the live instance lets restart finish it before a new one starts.
 */
package com.minovex.business.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ActLaunchAnalyzer;
import com.minovex.analyze.AnalyzeCounter;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.MainAnalyzeTask;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicScanTimer;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.activities.ChildsDayActionActivity;
import com.minovex.business.activities.FlexibleActivitiesActivity;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.cnstore.ProductStoreActivity;
import com.minovex.business.cnstore.novice.NoviceDialogHelper;
import com.minovex.business.color.draw.ShaderTextureHelper;
import com.minovex.business.color.draw.guide.DrawGuideConfig;
import com.minovex.business.color.draw.update.ResourceUpdater;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.color.tips.HintGiftStore;
import com.minovex.business.daily.artist.detail.ArtistDetailActivity;
import com.minovex.business.daily.childsday.ChildsDayManager;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.everydayimg.details.EverydayImgDetailsActivity;
import com.minovex.business.daily.jigsaw.details.DailyJigsawActivity;
import com.minovex.business.daily.pack.DailySecondaryActivity;
import com.minovex.business.freeHint.FreeHintDialog;
import com.minovex.business.home.HomeCollectionActivity;
import com.minovex.business.home.HomeFragment;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.LibraryFragment;
import com.minovex.business.library.gallery.TestPaintCounter;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.lottery.LotteryImgActivity;
import com.minovex.business.mywork.blacklist.BlacklistSync;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.pay.TipFlyAnimator;
import com.minovex.business.setting.GoWechatGroupActivity;
import com.minovex.business.setting.SettingFragment;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.splash.SplashActivity;
import com.minovex.business.survey.SurveyManager;
import com.minovex.business.update.v2.AppVersionClient;
import com.minovex.business.userinfo.util.UserInfoUtils;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.color.fill.filler.FillColorFillerN;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TimedPreferences;
import com.minovex.common.image.ImageTestDialog;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.model.NameHolder;
import com.minovex.common.model.TitleHolder;
import com.minovex.common.model.LabelHolder;
import com.minovex.common.model.CaptionHolder;
import com.minovex.common.model.ChimeSignal;
import com.minovex.common.model.WaveSignal;
import com.minovex.common.model.UrlHolder;
import com.minovex.common.model.PathHolder;
import com.minovex.common.model.FlashSignal;
import com.minovex.common.model.KeyHolder;
import com.minovex.common.model.GoDailyActivityEvent;
import com.minovex.common.model.AlertSignal;
import com.minovex.common.model.BeaconSignal;
import com.minovex.common.model.IdHolder;
import com.minovex.common.model.IndexHolder;
import com.minovex.common.model.CueSignal;
import com.minovex.common.model.MessageHolder;
import com.minovex.common.model.BellSignal;
import com.minovex.common.model.TagHolder;
import com.minovex.common.model.PairHolder;
import com.minovex.common.model.TextHolder;
import com.minovex.common.push.PushManager;
import com.minovex.business.setting.WebViewActivity;
import com.minovex.common.util.AppUtils;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.ActivityMainBinding;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.device.MacAddressUtil;
import com.minovex.device.NotchHelper;
import com.minovex.library.base.AnimationUtils;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.notification.MainOpenRecord;
import com.minovex.performance.SpeedLogger;
import com.minovex.performance.widget.MainCoordLayout;
import com.minovex.preload.business.PLBusinessManager;
import com.minovex.ui.dialog.ColoringLinkDialog;
import com.minovex.ui.dialog.DialogTaskPool;
import com.minovex.ui.dialog.FacebookHintsDialog;
import com.minovex.ui.dialog.LotteryDialog;
import com.minovex.ui.dialog.NetworkErrorToast;
import com.minovex.ui.dialog.NotifyPermissionDialog;
import com.minovex.ui.dialog.TreasureRewardDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.common.log.Logger;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * 是否从通知进入
     */
    public static final String EXTRA_FROM_NOTIFICATION = "fromNotification";

    /**
     * Tab index read by handleIntent. Only values of zero or more are checked in the tab layout,
     * and the value is handed to switchTab either way.
     */
    public static final String EXTRA_TAB = "extraTab";
    /**
     * Library category name, read only when EXTRA_TAB equals libraryTab. An empty or missing value
     * leaves any pending category as it was.
     */
    public static final String EXTRA_LIBRARY_CATEGORY = "libraryCategory";
    /**
     * Where the category request came from, read only together with a library EXTRA_TAB. It
     * defaults to -1 when absent.
     */
    public static final String EXTRA_LIBRARY_CATEGORY_FROM = "libraryCategoryFrom";

    /**
     * Set by setContentView in onCreate and set to null at the end of onDestroy. Code that runs
     * after onDestroy must check it before use, as getCurrentTab and onSkinSettingChangeEvent do.
     */
    private ActivityMainBinding binding;
    private AppVersionClient versionClient;
    /**
     * Created in onCreate on the main thread, so every posted callback runs on the main looper.
     * Both refreshAnalyzer and onDestroy clear all of its pending work at once.
     */
    private Handler handler;
    /**
     * Holds the last animator created by showTipFlyAnimation, so onDestroy can reset it.
     */
    private TipFlyAnimator giftTipPopup;

    /**
     * Replaced on every refreshAnalyzer call. The previous analyzer is stopped before the new one
     * is created.
     */
    private MainAnalyzeTask uiAnalyzer;
    /**
     * Created and started in onCreate. onStop cancels it and onDestroy finishes it. Fragments
     * reach it through getSessionTracker, and clearSessionTracker detaches it.
     */
    private PicScanTimer sessionTracker;

    /**
     * The welcome animation runs only while this is true and DrawGuideConfig still asks for the
     * guide. showWelcomeIfPending resets it to false before animating.
     */
    private boolean shouldShowWelcome = false;

    /**
     * The coloring-link dialog, created only when DialogTaskPool runs its task. The activity
     * forwards onResume, onPause, certain activity results and destruction to it.
     */
    private ColoringLinkDialog linkDialog;
    public static final String KEY_USER_AGE_VALUE = "user_age_value";

    /**
     * Looked up when the welcome animation starts. hideWelcomeAnimation does nothing while this is
     * still null.
     */
    private ImageView welcomeImage;
    private EtagChecker bannerHelper;


    private MainPagerAdapter pagerAdapter;

    /**
     * An empty string means no category is pending. handleIntent fills it and selectPage consumes
     * it, then resets it to empty.
     */
    private String pendingLibraryCategory = "";
    @ColorPageShowAnalyzeHelper.ShowFromType
    private int pendingLibraryCategoryFrom = -1;
    /**
     * Shows the sign-in achievement dialog from onResume, but only when the achievement feature is
     * enabled.
     */
    private com.minovex.business.main.AchieveManager achieveHelper = new com.minovex.business.main.AchieveManager();

    //当前的 MainActivity 实例，销毁时置空
    private static com.minovex.business.main.MainActivity activeInstance = null;

    /**
     * The notification flag is stored as the int 1 or 0, not as a boolean. putExtras merges the
     * bundle afterwards, so a key with the same name in extras replaces that flag.
     */
    public static void startWithNotification(Context context, boolean isFromNotify, Bundle extras) {
        Intent intent = new Intent(context, com.minovex.business.main.MainActivity.class);
        intent.putExtra(EXTRA_FROM_NOTIFICATION, isFromNotify ? 1 : 0);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Opens the library tab with a category to preselect. handleIntent reads the three extras back
     * and parks the category until the library page is selected.
     */
    public static void startLibraryCategory(Context context, String category,
            @ColorPageShowAnalyzeHelper.ShowFromType int fromWhere) {
        Intent intent = new Intent(context, com.minovex.business.main.MainActivity.class);
        intent.putExtra(EXTRA_TAB, AbVariants.libraryTab);
        intent.putExtra(EXTRA_LIBRARY_CATEGORY, category);
        intent.putExtra(EXTRA_LIBRARY_CATEGORY_FROM, fromWhere);
        context.startActivity(intent);
    }

    /**
     * Returns null in three cases: the fragment is detached, it is hosted by another activity, or
     * the tracker was cleared or not yet created.
     */
    public static PicScanTimer getSessionTracker(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof com.minovex.business.main.MainActivity) {
            return ((com.minovex.business.main.MainActivity) activity).sessionTracker;
        }
        return null;
    }

    /**
     * This only drops the activity's reference and does not stop the tracker. After the call,
     * onStop no longer cancels it and onDestroy no longer finishes it.
     */
    public static void clearSessionTracker(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof com.minovex.business.main.MainActivity) {
            com.minovex.business.main.MainActivity mainActivity = (com.minovex.business.main.MainActivity) activity;
            if (mainActivity.sessionTracker != null) {
                mainActivity.sessionTracker = null;
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set first so that restart can find and finish this instance. onDestroy clears it again.
        com.minovex.business.main.MainActivity.activeInstance = this;
        // The subscription lasts until onDestroy unregisters it. Every @Subscribe method below can
        // therefore run while the activity is stopped.
        EventBus.getDefault().register(this);
        SpeedLogger.logElapsed("splash_start_real_jump_to_main_oncreate");
        UserTimestamp.saveVersionInfo();

        // The no-authority dialog event is tracked only on the first launch of this run, and only
        // while key_show_old_ppd is still false.
        if (UserTimestamp.wasFirstLaunchThisRun()) {
            if (!Prefs.getBoolean("key_show_old_ppd", false)) {
                Analytics.trackEventDefault("scr_lib", "show_no_authority_dlg");
            }
        }

        BuglyLogger.setVersionInfo("FromVersion : " + UserTimestamp.getFromVersion() + ", "
                + "LastLaunchVersion: " + UserTimestamp.getLastVersion());

        SpeedLogger.logElapsed("MainActivity onCreate begin");
        super.onCreate(savedInstanceState);
        TestPaintCounter.recordTestPaintShown();
        // AdFacade gets this activity before the banner and interstitial loads start. onDestroy
        // releases it through AdFacade.destroy.
        AdFacade.setActivity(this);
        AdFacade.loadBanner();
        AdFacade.load("banner01");
        AdFacade.load("inter01");
        // Inflates the layout. Every later step that touches the tab layout, the view pager or the
        // status view depends on this binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // On notched screens, the status placeholder view is shown and ImmersionBar uses it as the
        // status bar spacer. On other screens it is hidden.
        if (NotchHelper.detectNotch(this)) {
            binding.statusView.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .statusBarView(binding.statusView)
                    .init();
        } else {
            binding.statusView.setVisibility(View.GONE);
        }
        // Drops the window background, so only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        // handler must exist before runStartupTasks, because refreshAnalyzer posts to it without
        // a null check.
        handler = new Handler();
        // Runs before the pager is built, so the one-time hint gift is credited before any tab
        // shows.
        applyTipsGift();

        // Must come before handleIntent. handleIntent and switchTab use the tab layout, and they
        // need the adapter already installed on the view pager.
        initViewPager();
        handleIntent(getIntent());


        // 分析 session
        sessionTracker = new PicScanTimer();
        // Starts after the launch intent has chosen the tab. onStop and onDestroy end the tracker.
        sessionTracker.start();

        AnalyzeCounter.getInstance().warmUp();
        PicShowRateAnalyzer.init();
        PicShowRateAnalyzer.getInstance().start();

        // 记录启动 app
        MainOpenRecord.recordMainOpen();

        // 检测用户的登录状态
        CloudUserStore.checkCloudUserLogin();

        // Prints the native filler's version string to standard output.
        System.out.println(FillColorFillerN.nVersion());

        SpeedLogger.logElapsed("MainActivity onCreate OK!");

        // 每日传图显示
        checkEveryDayImgDialog();
        // Starts the cloud upload manager only if it is not already running, so repeated onCreate
        // calls do not start it twice.
        CloudUploadManager.getInstance().startIfNotRunning();

        com.minovex.analyze.ColorPageShowAnalyzeHelper.finishOnce();

        initBackgroundTasks();
        // Must run after the handler is created, because refreshAnalyzer posts to it.
        runStartupTasks();
        // 处理 deep link
        handleDeepLink();

        // The loading duration since SplashActivity.startTime is logged only when UserTimestamp
        // has a last launch version recorded.
        if (!TextUtils.isEmpty(UserTimestamp.getLastVersion())) {
            PbnAnalyze.LoadingFinish.logLoadingDuration(SplashActivity.startTime);
        }

        // 订阅主题
        PushManager.getInstance().subscribeTags(getApplication());
        // 检查主题订阅时间
        PushManager.getInstance().checkTimestamp(this);
        //subscribe followtag
        PushManager.getInstance().subscribeFollowTag(this);
        // 涂色阴影 tab 红点
        showShadowTabDot();
        // 我的作品 tab 红点
        showUserInfoTabDot();
        // Sends the device MAC address as the value parameter of the get_user_mac event.
        Analytics.trackEventWithParams("get_user_mac", "value", MacAddressUtil.getMacAddress(getApplication()));
        // Requests the phone permission first, then reports the permission state that is still
        // pending.
        PermissionDialog.requestPhonePermission(this);
        PermissionDialog.reportPending();
        //签到
        SignInManager.init(this);


    }

    /**
     * The visited flag is written by switchTab, so it first takes effect on the next onCreate.
     * This method only turns the dot on and never hides it.
     */
    private void showUserInfoTabDot() {
        boolean tabVisited = Prefs.getBoolean("user_info_mywork_tab_point", false);
        // The red point on myWorkTab shows until the user first opens that tab, which sets this
        // flag in switchTab.
        if (!tabVisited && UserInfoUtils.isVersionSupported()){
            setTabDotVisible(AbVariants.myWorkTab,true);
        }
    }

    /**
     * Reads the shadow flag but marks the same myWorkTab dot as showUserInfoTabDot. The dot
     * appears if either condition holds.
     */
    private void showShadowTabDot() {
        boolean tabVisited = Prefs.getBoolean("colordraw_shadow_tab_point", false);
        if (!tabVisited && ShaderTextureHelper.isShaderEnabled()) {
            setTabDotVisible(AbVariants.myWorkTab, true);
        }
    }

    /**
     * Analytics are enabled before the first show event and before the analyzer starts, so neither
     * is logged while disabled.
     */
    private void runStartupTasks() {
        PbnAnalyze.setAnalyticsEnabled(true);
        PbnAnalyze.MyWorkActions.logShow();
        refreshAnalyzer();
        NoviceDialogHelper.showIfNeeded(getSupportFragmentManager());
    }

    /**
     * Each task runs on its own newly created object. No reference is kept, so nothing here
     * cancels them later.
     */
    private void initBackgroundTasks() {
        new BlacklistSync().loadBlacklist();
        new ResourceUpdater().checkUpdate();
    }

    /**
     * Called from every onResume. Each resume posts another preload five seconds later, unless
     * refreshAnalyzer or onDestroy clears the handler first.
     */
    private void schedulePreload() {
        this.handler.postDelayed(com.minovex.business.main.MainActivity::preloadBusiness, 5000);
    }

    /**
     * Static, so the posted callback holds no reference to the activity.
     */
    private static void preloadBusiness() {
        PLBusinessManager.getInstance().preload();
    }

    private void refreshAnalyzer() {
        if (this.handler != null) {
            // This clears every pending callback on handler, not only analyzer ones. That
            // includes the welcome check, the user-expire check, the preload posted from onResume
            // and a pending welcome hide. It runs from onCreate and onNewIntent.
            this.handler.removeCallbacksAndMessages(null);
        }

        // Stops the old analyzer before creating a new one, so at most one is running at a time.
        if (this.uiAnalyzer != null) {
            this.uiAnalyzer.stop();
        }
        this.uiAnalyzer = new MainAnalyzeTask();
        this.uiAnalyzer.start(this);

        // The new analyzer is started again two seconds later. Because all callbacks were removed
        // above, this delayed call always reaches the analyzer created in the same pass.
        this.handler.postDelayed(this::attachAnalyzerToActivity, 2000);

        // 进入主页了
        ActLaunchAnalyzer.markResumed();
        // Survey 1 is requested on every refresh, that is in onCreate and in onNewIntent. Survey 2
        // is requested in onResume.
        SurveyManager.getInstance().showSurvey(1, com.minovex.business.main.MainActivity.this);
        SurveyManager.getInstance().showRandomChannelSurvey(this);
    }

    /**
     * Calls start on whichever analyzer the field holds when the callback runs.
     */
    private void attachAnalyzerToActivity() {
        this.uiAnalyzer.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only cancels the tracker here. Finishing it is left to onDestroy.
        if (this.sessionTracker != null) {
            sessionTracker.cancel();
        }
    }

    /**
     * Builds a new animator on the main layout each time, sized by the s200 and s12 dimensions,
     * and keeps it so onDestroy can reset it.
     */
    private void showTipFlyAnimation(int count) {
        MainCoordLayout mainLayout = binding.mainLayout;
        int bigSize = getResources().getDimensionPixelSize(R.dimen.s200);
        int smallSize = getResources().getDimensionPixelSize(R.dimen.s12);
        giftTipPopup = new TipFlyAnimator(mainLayout, bigSize, smallSize);
        giftTipPopup.showTip(count, null);
    }

    /**
     * Returns 0 before the binding exists and after onDestroy, so callers cannot tell that state
     * from the first page.
     */
    public int getCurrentTab() {
        if (binding == null || binding.viewPager == null) {
            return 0;
        }
        return binding.viewPager.getCurrentItem();
    }

    private void initViewPager() {
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        //禁止左右滑动
        binding.viewPager.setPagingEnabled(false);
        // Keeps up to three pages on each side of the current one alive, so tab fragments are not
        // rebuilt on every switch.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(pagerAdapter);
        // Tab clicks go through onTabSelected, which can refuse a switch by returning false.
        binding.tabLayout.setOnTabSelectedListener(this::onTabSelected);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fires only when the page actually changes. updateTab is true so the tab layout
                // follows page changes made from code.
                com.minovex.business.main.MainActivity.this.selectPage(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Checks the library tab by default. handleIntent may change it right afterwards.
        setCheckedTab(AbVariants.libraryTab);
        replaceViewPagerScroller();
        PbnAnalyze.ShowEvents.logMainShow();
    }

    /**
     * Returns false to reject a click. For example, tapping dailyTab with the trial disabled and
     * no selected category shows the no-daily-data toast and keeps the current tab.
     */
    private boolean onTabSelected(int index, boolean fromUser) {
        Logger.debug(TAG, "onTabSelected " + index + " " + fromUser);
        // Any network error toast from the previous tab is dismissed on every click, including
        // rejected ones.
        NetworkErrorToast.dismissToast();
        if (index == AbVariants.libraryTab) {
            PbnAnalyze.ShowEvents.logMainShow();
            PbnAnalyze.MyWorkActions.logEmptyEvent();
        } else if (index == AbVariants.dailyTab) {
            if (!AbTestHelper.getInstance().isTrialEnabled()
                    && CategoryListLoader.getInstance().findSelectedCategory() == null) {
                ToastUtils.showShortToast(R.string.pbn_err_msg_no_daily_data);
                return false;
            }
            PbnAnalyze.ShowEvents.logDiscoverShow();
            PbnAnalyze.MyWorkActions.logDailyClick();
        } else if (index == AbVariants.myWorkTab) {
            PbnAnalyze.MyWorkActions.logMyWorkClick();
            PbnAnalyze.ShowEvents.logMeShow();
        }
        // Clicks switch with a smooth scroll. Event-driven switches go through switchTab(int)
        // without one.
        switchTab(index, true);
        return true;
    }

    private void applyTipsGift() {
        Logger.info(TAG, "applyTipsGift");
        // The gift of three tips is granted once. The received flag is written only after the tips
        // are added, and later launches skip the grant.
        if (!HintGiftStore.isReceived()) {
            int add = 3;
            Logger.info(TAG, "receive gift hint " + add);
            TipCountManager.addTips(add);
            HintGiftStore.setReceived(true);
        }
    }

    /**
     * Used when the already current tab is selected again. If the visible fragment is a
     * BaseFragment, it is scrolled to the top.
     */
    private void notifyCurrentFragmentShown() {
        MainPagerAdapter pagerAdapter = (MainPagerAdapter) binding.viewPager.getAdapter();
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).scrollToTop();
            }
        }
    }

    /**
     * Example: with pendingLibraryCategory set to a name and the library page selected, the
     * library fragment receives that name and its source. Both fields are then reset to empty and
     * -1, even when the current fragment is not a LibraryFragment.
     */
    private void selectPage(int position, boolean updateTab) {
        if (position == AbVariants.libraryTab && !TextUtils.isEmpty(pendingLibraryCategory)) {
            MainPagerAdapter pagerAdapter = (MainPagerAdapter) binding.viewPager.getAdapter();
            Fragment fragment = pagerAdapter.getCurrentFragment();
            if (fragment != null && fragment instanceof LibraryFragment) {
                ((LibraryFragment) fragment).selectCategory(pendingLibraryCategory, pendingLibraryCategoryFrom);
            }
            pendingLibraryCategory = "";
            pendingLibraryCategoryFrom = -1;
        }
        // The page-change listener passes true so the tab layout follows. switchTab's same-tab
        // branch passes false, because the tab is already checked.
        if (updateTab) {
            binding.tabLayout.setCheckPos(position);
        }
    }

    /**
     * 通过反射来替换掉ViewPager滑动过度动画
     */
    private void replaceViewPagerScroller() {
        // Swaps ViewPager's private scroller through reflection. If the field is missing or cannot
        // be set, the exception is swallowed and the default scroller stays.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            // A DecelerateInterpolator with factor 3 eases out more sharply than the default
            // factor of 1.
            DurationScroller myScroller = new DurationScroller(binding.viewPager.getContext(),
                    new DecelerateInterpolator(3.f));
            scroller.set(binding.viewPager, myScroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置Checked位置
     */
    private void setCheckedTab(int index) {
        binding.tabLayout.setCheckPos(index);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 链接弹框的返回结果交给弹框处理
        if (requestCode != 10001 && (requestCode != 10003 || resultCode != 17 && resultCode != 16)) {
            LibraryActivityResult.handleLibraryResult(this, requestCode, resultCode);
        } else if (linkDialog != null) {
            linkDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SpeedLogger.logElapsed("MainActivity onStart OK!");
    }

    @Override
    protected void onResume() {
        // The achievement dialog check runs before super.onResume, on every resume while the
        // sign-in guide may be shown.
        if (SignInManager.canShowSignInGuide()) {
            showAchieveDialog();
        }
        super.onResume();

        if (this.handler != null) {
            // The welcome check is delayed 500 ms after resume. It only runs if refreshAnalyzer or
            // onDestroy has not cleared handler by then.
            this.handler.postDelayed(this::showWelcomeIfPending, 500);
            // 检测一次用户是否过期
            this.handler.post(CloudUserStore::checkUserExpire);
        }
        // Lets the link dialog react to the activity's resume. onPause forwards the matching
        // pause.
        if (linkDialog != null) {
            linkDialog.onResume();
        }

        //预先加载部分数据
        schedulePreload();

        try {
            TextUtils.isEmpty(getIntent().getExtras().getString("deep_link_uri"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These checks run on every resume, so each helper must decide for itself whether to show
        // anything.
        NotifyPermissionDialog.showIfEligible(this);
        ThemeManager.getInstance().observeServerTime();
        //请求儿童节倒计时数据
        ChildsDayManager.getInstance().loadTimestamp();
        SurveyManager.getInstance().showUserLayerSurvey(this);
        SurveyManager.getInstance().showSurvey(2, this);

        checkTreasureReward();
    }

    private void checkTreasureReward() {
        // The static claim flag is cleared before the dialog is built, so one claim shows the
        // dialog only once. The rewards come from the static pendingRewards.
        if (TreasureRewardDialog.rewardClaimed) {
            TreasureRewardDialog.rewardClaimed = false;
            TreasureRewardDialog rewardDialog = new TreasureRewardDialog(this, TreasureRewardDialog.pendingRewards);
            rewardDialog.show();
        }
    }

    private void showWelcomeIfPending() {
        // Both the local flag and DrawGuideConfig are turned off before animating, so the welcome
        // never plays twice.
        if (this.shouldShowWelcome && DrawGuideConfig.isWelcomeGuideNeeded()) {
            DrawGuideConfig.setWelcomeGuideNeeded(false);
            DrawGuideConfig.getInstance().markFinished();
            this.shouldShowWelcome = false;
            showWelcomeAnimation();
        }
    }

    /**
     * 切换到图库 tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoLibraryCategoryEvent(IdHolder holder) {
        // Ignores the event's content. It only switches to the library without a smooth scroll.
        switchTab(AbVariants.libraryTab);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (linkDialog != null) {
            linkDialog.onPause();
        }
    }


    private void showWelcomeAnimation() {
        // Runs from a delayed handler callback, so the activity may already be finishing when it
        // fires.
        if (isFinishing() || isDestroyed()) return;

        welcomeImage = findViewById(R.id.ivWelcome);
        welcomeImage.setImageResource(R.drawable.img_welcome);

        // Builds the show animation for the welcome image. Its end listener below schedules the
        // hide one second later.
        AnimatorSet set = AnimationUtils.createShowAnimator(welcomeImage, 0.3f, 300);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // The hide is scheduled on handler, so onDestroy or refreshAnalyzer cancel it.
                // hideWelcomeAnimation guards against a finished activity in case it still runs.
                handler.postDelayed(() -> hideWelcomeAnimation(), 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        welcomeImage.clearAnimation();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    /**
     * 隐藏欢迎动画
     */
    private void hideWelcomeAnimation() {
        // Returns early if the activity is finishing or destroyed, or if the welcome image was
        // never looked up.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (welcomeImage == null) {
            return;
        }

        final Animation anim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_welcom_hide_tips);
        // Keeps the hidden end state after the animation finishes, instead of snapping back to
        // visible.
        anim.setFillAfter(true);

        welcomeImage.clearAnimation();
        welcomeImage.startAnimation(anim);
    }

    @Override
    protected void onDestroy() {
        // Clears the static instance so restart no longer finishes this activity. Clearing the
        // handler cancels all delayed work still pending.
        super.onDestroy();
        com.minovex.business.main.MainActivity.activeInstance = null;
        ActLaunchAnalyzer.reset();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.versionClient != null) {
            this.versionClient.cancel();
        }
        if (this.giftTipPopup != null) {
            this.giftTipPopup.reset();
        }
        if (this.uiAnalyzer != null) {
            this.uiAnalyzer.stop();
        }
        if (this.sessionTracker != null) {
            sessionTracker.finish();
        }
        if (this.linkDialog != null) {
            // Dismisses the link dialog and then cancels its library load.
            linkDialog.dismiss();
        }
        if (linkDialog != null) {
            linkDialog.cancelLibraryLoad();
        }
        // Disposes any theme load still in flight, so its callback cannot start
        // ThemeDetailsActivity after destruction.
        if (themeDetailsDisposable != null && !themeDetailsDisposable.isDisposed()) {
            themeDetailsDisposable.dispose();
            themeDetailsDisposable = null;
        }

        // Must run before binding is set to null below.
        binding.tabLayout.reset();
        EventBus.getDefault().unregister(this);

        PicShowRateAnalyzer.getInstance().stop(false);

        this.bannerHelper = null;
        this.pagerAdapter = null;
        // After this line, getCurrentTab returns 0 and onSkinSettingChangeEvent does nothing.
        this.binding = null;
        AdFacade.destroy();
        ImageTestDialog.dismiss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleDeepLink reads getIntent rather than the
        // parameter. refreshAnalyzer also clears every pending handler callback.
        setIntent(intent);
        handleIntent(intent);
        refreshAnalyzer();
        handleDeepLink();
    }

    private void handleDeepLink() {
        // The deep_link_uri extra takes precedence. Only when it is empty is params_channel_name
        // checked for "push", and then the whole extras bundle is dispatched.
        if (getIntent() == null) return;
        Bundle data = getIntent().getExtras();
        String deepLinkUriStr = data.getString("deep_link_uri");

        if (!TextUtils.isEmpty(deepLinkUriStr)) {
            try {
                LinkRouter.getInstance().dispatch("deep_link", Uri.parse(deepLinkUriStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The router is paused after a deep link even when dispatch threw, since the exception
            // is only printed.
            LinkRouter.getInstance().setPaused(true);
        } else {
            String channel = data.getString("params_channel_name", "");
            if ("push".equals(channel)) {
                LinkRouter.getInstance().dispatch("push", data);
                LinkRouter.getInstance().setPaused(true);
            }
        }

    }


    private void showLocalFileDialog(String key) {
        boolean containsKey = ColorImageLocalStore.hasTaskList(key);
        Logger.debug(TAG, "local file is exit:" + containsKey);
        // With a saved task list, the key is kept in memory under "showPrepareDialog". The tab
        // depends on whether work info also exists: myWorkTab if so, the library otherwise.
        // Without a task list, the library is shown and the link dialog is queued.
        if (containsKey) {
            TimedPreferences.putMemory("showPrepareDialog", key);
            if (ColorImageLocalStore.hasWorkInfo(key)) {
                switchTab(AbVariants.myWorkTab);
            } else {
                switchTab(AbVariants.libraryTab);
            }
        } else {
            switchTab(AbVariants.libraryTab);
            showColoringLinkDialog(key);
        }
    }

    /**
     * Dismisses any dialog still showing first. The new dialog is built only when the pool runs
     * the task. If the pool passes a context that is not an Activity, nothing is shown.
     */
    private void showColoringLinkDialog(String key) {
        if (linkDialog != null && linkDialog.isShowing()) {
            linkDialog.dismiss();
        }
        DialogTaskPool.getInstance().show(new DialogTaskPool.DialogTask() {
            @Override
            public void show(Context context, FragmentManager manager) {
                if (context instanceof Activity) {
                    // The dialog receives its own task, so it can report back to the pool.
                    linkDialog = new ColoringLinkDialog((Activity) context, key);
                    linkDialog.setDialogTask(this);
                    linkDialog.show();
                }
            }
        }, DialogTaskPool.Priority.HIGH, this, null);
    }

    private void handleIntent(Intent intent) {
        // A missing extra yields -1. The tab layout is not touched then, but switchTab still runs
        // with that value.
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        if (tab >= 0) {
            binding.tabLayout.setCheckPos(tab);
            if (tab == AbVariants.libraryTab) {
                String category = intent.getStringExtra(EXTRA_LIBRARY_CATEGORY);
                int categoryFrom = intent.getIntExtra(EXTRA_LIBRARY_CATEGORY_FROM, -1);
                if (!TextUtils.isEmpty(category)) {
                    pendingLibraryCategory = category;
                }
                // The source is overwritten whenever the library tab is requested. The category is
                // kept only if it is non-empty.
                pendingLibraryCategoryFrom = categoryFrom;
            }
        }
        // The pending values are set before this call, so selectPage can consume them. It does so
        // directly in the same-tab branch, or through onPageSelected when the page changes.
        switchTab(tab, false);
    }

    public static void restart(Context context) {
        // Finishes the running instance, if any. Then it starts a new one with empty extras and
        // the notification flag set to 0.
        if (com.minovex.business.main.MainActivity.activeInstance != null) {
            com.minovex.business.main.MainActivity.activeInstance.finish();
        }

        // 启动首页
        com.minovex.business.main.MainActivity.startWithNotification(context, false, new Bundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNewBounsEvent(PathHolder holder) {
        switchTab(AbVariants.libraryTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenColorImageTestEvent(TextHolder holder) {
        // Shows the image test dialog for the given text. onDestroy dismisses it.
        ImageTestDialog.showDialog(holder.getText(), this);
    }

    public void switchTab(int tab) {
        // Switches without a smooth scroll. Only tab clicks scroll smoothly.
        switchTab(tab, false);
    }

    private void switchTab(int tab, boolean isSmooth) {
        // These events are logged on every call, even when the requested tab is already current.
        if (tab == AbVariants.dailyTab) {
            PbnAnalyze.CorePath.logExploreShow();
        } else if (tab == AbVariants.myWorkTab) {
            PbnAnalyze.CorePath.logMyWorkShow();
        }

        // 记录显示过推荐tab
        if (tab == AbVariants.dailyTab) {
            // Records that the daily tab has been shown.
            DailyPrefs.markShowedDaily();
        }

        // Visiting myWorkTab sets the flags that showUserInfoTabDot and
        // showShadowTabDot read, so their red point is only shown until the first visit.
        if (tab == AbVariants.myWorkTab && ShaderTextureHelper.isShaderEnabled()) {
            Prefs.putBoolean("colordraw_shadow_tab_point", true);
        }
        if (tab == AbVariants.myWorkTab && UserInfoUtils.isVersionSupported()) {
            Prefs.putBoolean("user_info_mywork_tab_point", true);
        }
        // ViewPager fires onPageSelected only when the page actually changes. When re-selecting
        // the same tab, the pending category and the fragment's scrollToTop must be triggered by
        // hand.
        if (binding.viewPager.getCurrentItem() != tab) {
            binding.viewPager.setCurrentItem(tab, isSmooth);
        } else {
            //viewpager不会重新load相同元素，但是需要进行selectPage操作，尤其是图书馆画分类的处理
            selectPage(tab, false);
            notifyCurrentFragmentShown();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTodayPictureEvent(FlashSignal event) {
        // Hides the daily red point that checkEveryDayImgDialog shows at startup.
        setTabDotVisible(AbVariants.dailyTab, false);
    }

    /**
     * 开始涂色，先检查本地是否有存档
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartColoringEvent(NameHolder callback) {
        showLocalFileDialog(callback.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHintsEvent(UrlHolder event) {
        // An empty url is ignored. Otherwise the hints dialog is queued in DialogTaskPool with
        // HIGH priority.
        if (!TextUtils.isEmpty(event.url)) {
            DialogTaskPool.getInstance().show((context, manager) -> showHintsDialog(event, context, manager),
                    DialogTaskPool.Priority.HIGH, this, null);
        }
    }

    /**
     * Static, so the queued task holds only the event, not the activity.
     */
    private static void showHintsDialog(UrlHolder event, Context context, FragmentManager fragmentManager) {
        FacebookHintsDialog dialog = new FacebookHintsDialog(context, event.url);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkLotteryEvent(TagHolder event) {
        // An empty tag is ignored. Otherwise the lottery dialog is queued with HIGH priority.
        if (TextUtils.isEmpty(event.tag)) {
            return;
        }
        DialogTaskPool.getInstance().show((context, manager) -> showLotteryDialog(event, context, manager),
                DialogTaskPool.Priority.HIGH, this, null);
    }

    private void showLotteryDialog(TagHolder event, Context context, FragmentManager fragmentManager) {
        // Built on this activity rather than on the context the pool passes in.
        LotteryDialog dialog = new LotteryDialog(this, event.tag);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkLotteryImgEvent(PairHolder product) {
        // Opens the lottery image screen for the received product.
        LotteryImgActivity.launch(this, product);
    }

    /**
     * 跳转至 免费提示关注界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoDailyHintsEvent(AlertSignal event) {
        // Opens the free hint dialog on this activity.
        FreeHintDialog.open(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoMainTabEvent(IndexHolder event) {
        // Passes the index straight to switchTab without a smooth scroll.
        switchTab(event.index);
    }

    /**
     * go to everyday list
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoDailyListEvent(BeaconSignal event) {
        // Switches to dailyTab first, so the details screen opens above the daily tab.
        switchTab(AbVariants.dailyTab);
        startActivity(new Intent(this, EverydayImgDetailsActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoDailyActivityEvent(GoDailyActivityEvent event) {
        // Always switches to dailyTab. Nothing more opens unless both activityKey and id are
        // non-empty.
        switchTab(AbVariants.dailyTab);
        if (!TextUtils.isEmpty(event.activityKey) && !TextUtils.isEmpty(event.id)) {
            // The 2020childrensday key wins whatever packType says. For any other key, packType
            // picks the screen, and an unknown packType opens nothing.
            if ("2020childrensday".equals(event.activityKey)) {
                // 儿童节活动详情
                ChildsDayActionActivity.start(this, event.id, event.activityKey, event.fromLink);
            } else {
                if ("ARTIST_PACK".equals(event.packType)) {
                    ArtistDetailActivity.launch(this, event.id, event.activityKey, event.fromLink);
                } else if ("ACTIVITY_PACK".equals(event.packType)) {
                    FlexibleActivitiesActivity.start(this, event.id, event.activityKey, event.fromLink);
                } else if ("PAINT_GROUP_PACK".equals(event.packType)) {
                    // PAINT_GROUP_PACK and PAINT_PACK open the same screen with the same
                    // arguments.
                    DailySecondaryActivity.start(this, event.id, event.activityKey, event.fromLink);
                } else if ("PAINT_PACK".equals(event.packType)) {
                    DailySecondaryActivity.start(this, event.id, event.activityKey, event.fromLink);
                } else if ("JIGSAW_PACK".equals(event.packType)) {
                    // The jigsaw screen gets only the id. The activity key and fromLink are not
                    // passed on.
                    DailyJigsawActivity.launch(this, event.id, -1, "", true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoQQGroupEvent(MessageHolder event) {
        // Passes the event's message to SettingFragment to open the QQ group.
        SettingFragment.openQqGroup(this, event.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oOpenUrlSelfEvent(LabelHolder event) {
        if (TextUtils.isEmpty(event.label)) {
            return;
        }
       // Opens the label as a page in the in-app web view. An empty label is ignored.
       WebViewActivity.start(com.minovex.business.main.MainActivity.this, event.label);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenUrlSystemEvent(CaptionHolder event) {
        if (TextUtils.isEmpty(event.caption)) {
            return;
        }
        // Hands the caption to AppUtils.openUrl. An empty caption is ignored.
        AppUtils.openUrl(com.minovex.business.main.MainActivity.this, event.caption, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinSettingChangeEvent(WaveSignal event) {
        if (binding == null) {
            return;
        }
        // Rebuilds the tab views, so the new skin applies to the tab bar.
        binding.tabLayout.setupViews();
    }

    /**
     * Non-null while a theme load is in flight. Further theme events are ignored until a callback
     * or onDestroy clears it.
     */
    private Disposable themeDetailsDisposable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenThemeDetailsEvent(TitleHolder themeEvent) {
        if (themeDetailsDisposable != null) {
            return;
        }
        // An empty title reports a theme action event instead of loading a theme.
        if (TextUtils.isEmpty(themeEvent.title)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("action", "theme");
            ThemeManager.getInstance().reportThemeEvent(this, map);
        } else {
            themeDetailsDisposable = ThemeDiscountManager.getInstance().loadThemeThen(new ThemeDiscountManager.ThemeLoadCallback() {
                @Override
                public void onThemeLoaded(ThemeListData.ThemeListEntity themeInfo) {
                    // Opens the theme details and clears the in-flight marker, so the next theme
                    // event is accepted. A failed load clears the marker without opening anything.
                    ThemeDetailsActivity.start(MainActivity.this, themeInfo);
                    themeDetailsDisposable = null;
                }

                @Override
                public void onLoadFailed() {
                    themeDetailsDisposable = null;
                }
            }, themeEvent.title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoPurchaseEvent(CueSignal event) {
        // Opens the product store with "link" as its source.
        ProductStoreActivity.start(this, "link");
    }

    /**
     * 去加入微信群
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoWechatEvent(BellSignal event) {
        // Opens the screen for joining the WeChat group.
        GoWechatGroupActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToDailyEvent(ChimeSignal event) {
        // The switch is not smooth. The current fragment is then asked to scroll only if it is a
        // HomeFragment.
        switchTab(AbVariants.dailyTab);
        MainPagerAdapter adapter = (MainPagerAdapter) binding.viewPager.getAdapter();
        if (adapter == null || adapter.getCurrentFragment() == null) {
            return;
        }
        if (adapter.getCurrentFragment() instanceof HomeFragment) {
            ((HomeFragment) adapter.getCurrentFragment()).scrollToDaily();
        }
    }

    /**
     * 跳转至指定合集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoAlbumDetailEvent(KeyHolder entity) {
        switchTab(AbVariants.dailyTab);


        // Looks up the home entity and collection by key.
        Pair<HomeEntity, HomeCollectionEntity> pair =
                HomeManager.getInstance().findEntityAndCollection(entity.key);
        // An unknown key leaves the user on dailyTab without opening a collection.
        if (null != pair) {
            HomeCollectionActivity.start(
                    com.minovex.business.main.MainActivity.this, pair.first,
                    pair.second, false);
        }
    }


    public void setTabDotVisible(int tabIndex, boolean visible) {
        // Does nothing while the activity is finishing or destroyed. Otherwise it uses binding
        // directly.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        binding.tabLayout.setDotVisible(tabIndex, visible);
    }

    /**
     * Called once, from onCreate.
     */
    private void checkEveryDayImgDialog() {
        // The red point on dailyTab is shown only when the daily image is neither forced
        // available nor claimed today.
        if (DailyPrefs.getForceAvailable() || DailyPrefs.isClaimedToday()) {
            return;
        }
        setTabDotVisible(AbVariants.dailyTab, true);
    }

    @Override
    public void onBackPressed() {
        // Calls super first, which by default finishes the activity. Then it stops the debug
        // server when the debug switch is on, and exits the application.
        super.onBackPressed();
        if (DebugSwitch.isEnabled()) {
            DebugHelper.stopServer(this);
        }

        PbnApplicationLike.exit();
    }

    private void showAchieveDialog() {
        // The flag is read from the data-layer AchieveManager, a different class from the
        // business.main AchieveManager held in achieveHelper.
        if (!com.minovex.data.userachieve.AchieveManager.isEnabled()) {
            return;
        }
        achieveHelper.start(this, getSupportFragmentManager());
    }
}
