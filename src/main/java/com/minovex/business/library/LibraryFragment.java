/*
 * Builds and drives the library tab: it asks CategoryListLoader for the category list, turns each
 * non-daily category into a LibraryGalleryFragment page, and may insert a theme page at
 * FreeHintConstants.abTestState. While loading it shows a progress bar, and on an empty result it
 * shows a retry view that starts a new load. setPrimary, onResume and onPause share the static
 * isPrimary and pageShowReported flags, which decide when show analytics start and stop, when the
 * daily ticker runs, and when a deferred recommendation popup may run. EventBus is registered in
 * onCreateView and unregistered in onDestroyView. Its subscribers, together with the banner
 * clicks, free-hint entrance and sign-in entrance, route the user to pages, dialogs or other
 * screens.
 */
package com.minovex.business.library;

import com.minovex.library.base.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.log.Logger;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.daily.datahelper.DailyPreloadHelper;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.everydayimg.other.DailyTimeTicker;
import com.minovex.business.freeHint.FreeHintConstants;
import com.minovex.business.freeHint.FreeHintLauncher;
import com.minovex.business.freeHint.FreeHintListener;
import com.minovex.business.freeHint.FreeHintManager;
import com.minovex.business.library.banner.BannerViewHolder;
import com.minovex.business.library.banner.LibraryPagerAdapter;
import com.minovex.business.library.banner.bean.AbstractBannerItem;
import com.minovex.business.library.banner.bean.BannerDataHolder;
import com.minovex.business.library.banner.bean.LocalBannerBean;
import com.minovex.business.library.category.CategoryListActivity;
import com.minovex.business.library.gallery.LibraryGalleryFragment;
import com.minovex.business.library.theme.ThemeListActivity;
import com.minovex.business.library.theme.ThemeRedPointLogic;
import com.minovex.business.library.theme.view.LibraryThemeFragment;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.mywork.data.MyWorkLoadTask;
import com.minovex.business.packs.JigsawActivity;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.model.IdHolder;
import com.minovex.common.model.PulseSignal;
import com.minovex.common.model.PathHolder;
import com.minovex.common.model.SignInEvent;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.util.FacebookHelper;
import com.minovex.common.util.Optional;
import com.minovex.data.banner.BannerItem;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.data.jigsaw.UnlockedLevel;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.nobug.BuglyLogger;
import com.minovex.ui.dialog.DialogTaskPool;
import com.minovex.ui.dialog.NetworkErrorToast;
import com.minovex.ui.dialog.flexiable.FlexibleDialogController;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host calls setPrimary through TabPage. CategoryListLoader delivers the first category result
 * and later refreshed results through CategoryListListener.
 */
public class LibraryFragment extends MainImageListFragment implements TabPage,
    CategoryListLoader.CategoryListListener {

    private static final String TAG = "LibraryFragment";
    /**
     * The field is static, so every instance shares it. setPrimary writes it, and onResume,
     * runPendingWhenVisible and showMyWorkPanel read it to tell whether the library is the tab in
     * front.
     */
    public static boolean isPrimary;
    /**
     * Serves both as the tab-title key and as the category id of the inserted theme page.
     * jumpToCategory opens ThemeListActivity for this id when no theme page exists.
     */
    private static final String THEME_CATEGORY_ID = "theme";
    /**
     * openImage drops any click that comes less than this many milliseconds after the last
     * accepted click.
     */
    private static final long CLICK_INTERVAL_MS = 1500;
    private LibraryTabLayout tabLayout;

    private CoordinatorLayout rootLayout;
    private AppBarLayout appBar;
    private ViewPager viewPager;
    private DailyTimeTicker dailyChangeHelper;
    /**
     * Passed to DailyTimeTicker as its action. It points at runPendingAction, which only writes a
     * log line.
     */
    private Runnable dailyChangeRunnable = this::runPendingAction;
    /**
     * Runs parallel to tabTitles and to the pager positions: entry i is the category id of page i,
     * and this includes the theme id when that page is inserted.
     */
    private List<String> tabCategoryIds;
    private DailyPrefs everydayImgRepo;

    private FragmentPagerItems pagerItems;
    private FragmentStatePagerItemAdapter pagerAdapter;

    /**
     * Holds the position whose tab view is currently marked selected. A value of -1 means none has
     * been marked yet, so selectTabItem has nothing to deselect.
     */
    private int selectedTabIndex = -1;
    /**
     * Code that changes the page itself sets this to false first, so onPageSelected skips the
     * per-tab analytics event and passes false to clearCategoryIf. onPageSelected sets it back to
     * true after every selection.
     */
    private boolean userPageChange = true;
    private DailyPrefs.ClaimListener everydayListener;
    private MyWorkLoadTask myWorkTask;
    private long lastClickTime;
    private ConstraintLayout freeHintsLayout;
    private TextView freeHintsText;
    private ImageView freeHintsGif;
    private int retryCount = 0;
    /**
     * Makes performRetry call ListRequestAnalyze.reportStart only once for the life of this
     * fragment.
     */
    private boolean listRequestReported = false;
    private View progressBar;
    private View retryView;
    private JigsawPopPresenter recommendPanel;
    private ColorPageController myWorkPanel;
    private Disposable categorySubscription;
    /**
     * Set once a non-empty category list has been accepted. It makes later loader callbacks get
     * ignored, and it gates runPendingWhenVisible and subscribePack. onDestroyView clears it so
     * that a recreated view rebuilds its pages.
     */
    private boolean categoriesLoaded;
    private FreeHintListener freeHintListener;
    private String lastDrawChangeId;
    private ImageView signInEntrance;
    private FlexibleDialogController flexibleDialog;

    private boolean pendingFlag;
    /**
     * Holds at most one deferred action from the recommendation panel. A newer action replaces an
     * older one that has not run yet.
     */
    private Runnable pendingRunnable;

    /**
     * Holds each page's alias or id, not its displayed title. The analytics calls in
     * onPageSelected and selectCategory use these values.
     */
    private List<String> tabTitles;
    private @Nullable
    ThemeRedPointLogic.ThemeRedPointListener themeRedPointObserver;
    private ImageView redPointView;

    public LibraryFragment() {
    }

    /**
     * Runs on every DailyTimeTicker action, and it only logs.
     */
    private void runPendingAction() {
        Log.i("cml", "processDailyChange");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroyView, so each recreated view
        // registers exactly once.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_library_b, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The tick callback is empty. setPrimary, onResume and onPause start and pause the ticker,
        // and onDestroyView and onDestroy stop it.
        dailyChangeHelper = new DailyTimeTicker(this, dailyChangeRunnable,
            new DailyTimeTicker.TimeTickListener() {
                @Override
                public void onTick(int hour, int minute, int second) {

                }
            });
        // The stored id is removed right after it is read, so each stored value can open the
        // "continue" panel at most once. The work list is loaded only when the local store has no
        // work info for that id.
        lastDrawChangeId = Prefs.getString("last_img_draw_change_id", null);
        Prefs.remove("last_img_draw_change_id");
        if (!TextUtils.isEmpty(lastDrawChangeId) && !ColorImageLocalStore
            .hasWorkInfo(lastDrawChangeId)) {
            loadLastDrawChange(lastDrawChangeId);
        }

        flexibleDialog = new FlexibleDialogController(getActivity());
        // Sign-in guide data is loaded only when the guide can be shown. The returned disposable
        // goes into the shared disposables so that it is released along with them.
        if (SignInManager.canShowSignInGuide()) {
            Disposable disposable = flexibleDialog.loadData();
            if (disposable != null) {
                disposables.add(disposable);
            }
        }

    }


    /**
     * Show analytics are logged here only if the fragment is already resumed. onResume logs them
     * in the other order of events, and pageShowReported stops both from logging twice. The
     * pending popup and the pack subscription wait until categories have loaded. subscribePack is
     * posted to the main handler rather than called directly.
     */
    @Override
    public void setPrimary(boolean isPrimary) {
        Logger.info(TAG, "onSetPrimary " + isPrimary);
        if (isPrimary) {
            PbnAnalyze.CorePath.logLibShow();
            if (isResumed()) {
                if (!pageShowReported) {
                    PbnAnalyze.Library2.logShow();
                    ColorPageShowAnalyzeHelper.startLibTimer();
                    FirstLibTimer.startTiming();
                    DialogTaskPool.getInstance().showNext(getContext(), getFragmentManager());
                    pageShowReported = true;
                }
            }
            if (categoriesLoaded) {
                // The static flag is set before runPendingWhenVisible runs, because that method
                // checks it.
                LibraryFragment.isPrimary = isPrimary;
                runPendingWhenVisible();
                mainHandler.post(this::subscribePack);
            }

            if (myWorkPanel != null) {
                myWorkPanel.setContinueEnabled(true);
                myWorkPanel.showDefaultContinueDialog();
            }
        } else {
            // The timers are stopped only if this page started them, which keeps start and stop
            // calls paired.
            if (pageShowReported) {
                ColorPageShowAnalyzeHelper.stopLibTimer();
                FirstLibTimer.pauseTiming();
                pageShowReported = false;
            }
            if (recommendPanel != null) {
                recommendPanel.dismissPopup();
            }
            if (myWorkPanel != null) {
                myWorkPanel.dismissPopup();
            }
        }

        if (isPrimary) {
            // The ticker re-checks the date and sends the current time before restarting, so a day
            // change that happened while it was paused is noticed at once.
            if (dailyChangeHelper != null) {
                dailyChangeHelper.checkDateChanged();
                dailyChangeHelper.dispatchTime();
                dailyChangeHelper.start();
            }
        } else {
            if (dailyChangeHelper != null) {
                dailyChangeHelper.pause();
            }
        }

        this.isPrimary = isPrimary;

        // sign in dialog pop up
        if(getActivity() != null) {
            // Runs on every primary change, in both directions, whenever an activity is attached.
            SignInManager.showReminderDialog(getActivity());
        }
    }

    /**
     * Runs on every resume, not only when primary: the sign-in reminder, the colored-count popups
     * and pending free-hint checks come first.
     */
    @Override
    public void onResume() {
        super.onResume();
        SignInManager.showReminderDialog(getActivity());
        if (flexibleDialog != null) {
            flexibleDialog.checkColoredCountPopups();
        }

        FreeHintLauncher.getInstance().checkPending(getActivity());

        if (isPrimary) {
            // After a paused link route, the flag is cleared and the method returns early. This
            // skips show logging, the pending popup, the pack subscription and the ticker restart
            // for this resume.
            if (LinkRouter.getInstance().isPaused()) {
                LinkRouter.getInstance().setPaused(false);
                return;
            }
            if (!pageShowReported) {
                PbnAnalyze.Library2.logShow();
                ColorPageShowAnalyzeHelper.startLibTimer();
                FirstLibTimer.startTiming();
                DialogTaskPool.getInstance().showNext(getContext(), getFragmentManager());
                pageShowReported = true;
            }
        }

        // Both conditions mirror setPrimary, so the pending popup runs from whichever of the two
        // calls comes last.
        if (categoriesLoaded && isPrimary) {
            runPendingWhenVisible();
            subscribePack();
        }

        // When the method did not return early, the ticker restarts whether or not the page is
        // primary. onPause pauses it again.
        if (dailyChangeHelper != null) {
            dailyChangeHelper.checkDateChanged();
            dailyChangeHelper.dispatchTime();
            dailyChangeHelper.start();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the show timers that were started in onResume or setPrimary, so that time spent
        // paused is not counted.
        if (pageShowReported) {
            ColorPageShowAnalyzeHelper.stopLibTimer();
            FirstLibTimer.pauseTiming();
            pageShowReported = false;
        }
        if (dailyChangeHelper != null) {
            dailyChangeHelper.pause();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the base class reports the page visible, this posts a fresh PulseSignal on the
        // default bus.
        EventBus.getDefault().post(new PulseSignal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (recommendPanel != null) {
            recommendPanel.cancelLoad();
        }
        if (myWorkPanel != null) {
            myWorkPanel.cancel();
        }
        // The listener is removed and categoriesLoaded is cleared before the loader is disposed. A
        // recreated view then registers again and accepts the next category result.
        CategoryListLoader.getInstance().removeListener(this);
        categoriesLoaded = false;
        CategoryListLoader.getInstance().dispose();
        if (dailyChangeHelper != null) {
            dailyChangeHelper.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the daily-prefs listener. This is skipped when no listener was ever added, for
        // example when no view was created.
        registerEveryday(false);
        if (dailyChangeHelper != null) {
            dailyChangeHelper.stop();
        }

        if (myWorkTask != null) {
            myWorkTask.cancel(true);
        }
        if (themeRedPointObserver != null) {
            themeRedPointObserver.unregister();
        }

        // Removes the free-hint listener so that FreeHintManager stops sending messages to text
        // views that no longer exist.
        FreeHintManager.getInstance().removeListener(freeHintListener);
        if (categorySubscription != null) {
            categorySubscription.dispose();
        }
    }

    /**
     * A running load is cancelled first, so at most one MyWorkLoadTask is in flight. The new task
     * runs on the shared thread pool, and its callback keeps the id it was started for.
     */
    private void loadLastDrawChange(String drawChangeId) {
        if (myWorkTask != null) {
            myWorkTask.cancel(true);
        }
        myWorkTask = new MyWorkLoadTask(result -> onMyWorkLoaded(drawChangeId, result));
        myWorkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the panel for the first work whose key equals the id, then stops searching. If no item
     * matches, nothing is shown.
     */
    private void onMyWorkLoaded(String drawChangeId, MyWorkLoadTask.LoadResult result) {
        for (MyWorkItem work : result.items) {
            if (TextUtils.equals(work.key, drawChangeId)) {
                showMyWorkPanel(work);
                myWorkPanel.loadBitmap(drawChangeId);
                break;
            }
        }
    }

    @Override
    protected void clearPendingAction(ImgEntity img) {
        super.clearPendingAction(img);
        ColorPageShowAnalyzeHelper.begin(img.getId(), ColorPageShowAnalyzeHelper.ShowFrom.BANNER, null);
        ImgClassifyEntity entity = new ImgClassifyEntity();
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setImgId(img.getId());
        entity.setClassify(4);
        ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();
    }


    /**
     * Clearing userPageChange first marks the selection as programmatic for onPageSelected.
     */
    public void selectPage(int index) {
        if (viewPager != null) {
            userPageChange = false;
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * clickFrom: 点击进入此表示从哪里点击的哪个分类进入的
     */
    public void selectCategory(String theCategoryId,
        @ColorPageShowAnalyzeHelper.ShowFromType int clickFrom) {
        // Does a linear search for the first matching id. For example, with ids [a, b, c] and
        // theCategoryId "b", page 1 is selected and tabTitles[1] is recorded as the show category.
        // When no id matches, the page stays where it is.
        if (viewPager != null) {
            if (tabCategoryIds != null) {
                int index = 0;
                for (String id : tabCategoryIds) {
                    if (id.equals(theCategoryId)) {
                        userPageChange = false;
                        ColorPageShowAnalyzeHelper.setShowCategory(clickFrom, tabTitles.get(index));
                        viewPager.setCurrentItem(index);
                        break;
                    }
                    index++;
                }
            }
        }
    }

    private void initViews(View view) {
        appBar = view.findViewById(R.id.appbar);
        rootLayout = view.findViewById(R.id.rootLayout);
        progressBar = view.findViewById(R.id.progressBar);
        freeHintsLayout = view.findViewById(R.id.get_free_hints);
        signInEntrance = view.findViewById(R.id.sign_in_entrance);
        redPointView = view.findViewById(R.id.red_point_iv);

        // The app bar and the root take their colors from the current skin, which are resolved
        // through resources.
        appBar.setBackgroundColor(getResources().getColor(SkinManager.getInstance().getCurrentSkin()
            .getStatusBarColor()));
        rootLayout.setBackgroundColor(getResources().getColor(SkinManager.getInstance()
            .getCurrentSkin().getBackgroundColor()));

        // The category-list entry button is shown and wired up only in test mode. Otherwise it
        // keeps its layout visibility.
        if (AbTestHelper.getInstance().isTestMode()) {
            view.findViewById(R.id.top_category_entry).setVisibility(View.VISIBLE);
            view.findViewById(R.id.top_category_entry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryListActivity.start(getActivity());
                }
            });
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) freeHintsLayout
            .getLayoutParams();
        // The free-hint layout gets a negative margin of the s70 dimension on its end side: the
        // left margin in right-to-left layouts and the right margin otherwise.
        if (AppUtils.isRtlLayout()) {
            layoutParams.leftMargin = -(int) getResources().getDimension(R.dimen.s70);
        } else {
            layoutParams.rightMargin = -(int) getResources().getDimension(R.dimen.s70);
        }
        freeHintsLayout.setLayoutParams(layoutParams);
        freeHintsText = view.findViewById(R.id.tv_free_hints);
        freeHintsGif = view.findViewById(R.id.iv_gif_free_hints);
        freeHintsGif
            .setImageDrawable(getResources().getDrawable(R.drawable.img_hint_collect_gif));
        // The page list starts empty. showCategories fills it and then notifies the adapter.
        pagerItems = FragmentPagerItems.with(getContext()).create();
        tabTitles = new ArrayList<>();
        pagerAdapter = new LibraryPagerAdapter(getChildFragmentManager(), pagerItems);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = view.findViewById(R.id.tableLayout);
        CnStoreEntranceHelper.getInstance().showEntrance((ViewGroup) view, disposables);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both user and programmatic selections. userPageChange tells these calls
                // which kind of selection it is.
                ColorPageShowAnalyzeHelper.clearCategoryIf(userPageChange);
                NetworkErrorToast.dismissToast();
                BuglyLogger.addDefaultEvent();

                if (userPageChange) {
                    PbnAnalyze.Library2.logValueEvent(tabTitles.get(position));
                }
                // Moves the custom tab highlight. Tab views are looked up by id, using the
                // position plus 3000.
                selectTabItem(position);
                userPageChange = true;
                // When the theme position is opened while its red point is showing, the dot is
                // hidden and the current update time is marked, so that showCategories and the
                // observer stop showing it for that update.
                if (position == FreeHintConstants.abTestState) {
                    if (ThemeRedPointLogic.hasRedPoint) {
                        Logger.debug("ThemeRedPointLogic", "Library set red point gone");
                        ThemeRedPointLogic.hasRedPoint = false;
                        LibraryTabLayoutItem tab = tabLayout
                            .findViewById(FreeHintConstants.abTestState + 3000);
                        if (tab != null) {
                            tab.findViewById(R.id.redpoint_theme).setVisibility(View.GONE);
                        }
                        ThemeRedPointLogic.markCurrentUpdateTime();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {
                // Tapping the tab that is already selected scrolls its page to the top. Tapping
                // any other tab only switches pages through the bound ViewPager.
                if (position == viewPager.getCurrentItem()) {
                    scrollToTop();
                }
            }

        });

        // Any listener left from an earlier view is removed before a new one is added, so
        // FreeHintManager never holds two listeners from this fragment.
        if (freeHintListener != null) {
            FreeHintManager.getInstance().removeListener(freeHintListener);
        }
        freeHintListener = new FreeHintListener() {
            @Override
            public void onMessage(String msg) {

                // The hint text is hidden until the first message arrives, and after that it shows
                // the latest message.
                if (freeHintsText.getVisibility() != View.VISIBLE) {
                    freeHintsText.setVisibility(View.VISIBLE);
                }
                freeHintsText.setText(msg);
            }

            @Override
            public void onCountChanged(int count) {

            }

            @Override
            public void onCollected(int count) {

            }
        };
        FreeHintManager.getInstance().addListener(freeHintListener);
        freeHintsLayout.setOnClickListener(this::onFreeHintsClick);

        // The pager and the app bar stay invisible while the progress bar shows, until
        // setLoadingState or showRetryView changes them. The listener is registered before load is
        // called, so a callback fired from within load reaches this fragment.
        viewPager.setVisibility(View.INVISIBLE);
        appBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        CategoryListLoader.getInstance().addListener(this);
        CategoryListLoader.getInstance().load(3, false);

        // The repository must exist before registerEveryday(true), which adds a listener to it.
        everydayImgRepo = new DailyPrefs();
        registerEveryday(true);

        // refresh sign-in entrance
        updateSignInEntrance(true);
        signInEntrance.setOnClickListener(this::onSignInEntranceClick);
    }

    private void onFreeHintsClick(View view) {
        PbnAnalyze.DailyHintsActions.logClick();
        FreeHintLauncher.getInstance().showDialog(getActivity());
    }

    private void onSignInEntranceClick(View view) {
        SignInManager.trackGuideEvent("main_action", "click");
        redPointView.setVisibility(View.GONE);
        SignInManager.showTaskDialog(getActivity());
    }

    /**
     * Once the entrance is visible, this returns at once, so later calls change neither it nor the
     * red point. The sign-in entrance and the store entrance are always set to opposite
     * visibility.
     */
    private void updateSignInEntrance(boolean autoShow) {
        if (signInEntrance.getVisibility() == View.VISIBLE) {
            return;
        }
        // When isSignInEnabled() returns true the sign-in entrance is shown and the store
        // entrance hidden; otherwise the reverse.
        if (SignInManager.isSignInEnabled()) {
            signInEntrance.setVisibility(View.VISIBLE);
            if (autoShow) {
                redPointView.setVisibility(SignInManager.hasSignInTask() ? View.VISIBLE : View.GONE);
            }
            CnStoreEntranceHelper.getInstance().hideEntrance(View.GONE);
        } else {
            signInEntrance.setVisibility(View.GONE);
            redPointView.setVisibility(View.GONE);
            CnStoreEntranceHelper.getInstance().hideEntrance(View.VISIBLE);
        }
    }


    /**
     * Reaches the page fragment through the adapter and scrolls it to the top only when it is a
     * BaseFragment. Other pages are left as they are.
     */
    private void refreshPageItem(int position) {
        FragmentStatePagerItemAdapter adapter = (FragmentStatePagerItemAdapter) viewPager
            .getAdapter();
        if (adapter != null) {
            Fragment item = adapter.getPage(position);
            if (item instanceof BaseFragment) {
                ((BaseFragment) item).scrollToTop();
            }
        }
    }

    /**
     * The new tab is selected before the old one is deselected, and then the index is stored. For
     * example, moving from page 2 to page 4 selects view 3004, deselects view 3002 and stores 4. A
     * missing view is skipped.
     */
    private void selectTabItem(int position) {
        LibraryTabLayoutItem item = tabLayout.findViewById(position + 3000);
        if (item != null) {
            item.setSelected(true);
        }

        if (selectedTabIndex != -1) {
            item = tabLayout.findViewById(selectedTabIndex + 3000);
            if (item != null) {
                item.setSelected(false);
            }
        }
        selectedTabIndex = position;
    }

    private void subscribePack() {
        // The old subscription is disposed first, so repeated calls from setPrimary and onResume
        // keep only one active pack subscription.
        if (categorySubscription != null) {
            categorySubscription.dispose();
        }
        categorySubscription = PackJigsawRepo.getInstance().getCurrentPackAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(this::onDataStateChanged)
            .subscribe();
    }

    /**
     * An Optional.NULL value means there is no current pack, so nothing happens. Otherwise the
     * pending unlocked levels are taken from the repository, and only a non-empty list refreshes
     * the recommendation panel.
     */
    private void onDataStateChanged(Optional opt) throws Exception {
        if (opt == Optional.NULL) {
            return;
        }

        List<UnlockedLevel> pending = PackJigsawRepo.getInstance().drainPendingUnlocks();
        if (!pending.isEmpty()) {
            refreshRecommend(pending);
        }
    }

    private void refreshRecommend(List<UnlockedLevel> levels) {
        ensureRecommendPanel();
        // Passes postWhenVisible as the display callback, so the popup's action is held until the
        // page is both resumed and primary.
        recommendPanel.loadThumbnails(levels, this::postWhenVisible);
    }


    /**
     * Keeps the runnable and tries to run it now. If that is not possible, the later calls from
     * setPrimary and onResume run it.
     */
    private void postWhenVisible(Runnable runnable){
        pendingRunnable = runnable;
        runPendingWhenVisible();
    }

    /**
     * Runs the stored action at most once, and only when the fragment is resumed and primary. The
     * action is cleared after it runs, so the next call does nothing until postWhenVisible stores
     * a new one.
     */
    private void runPendingWhenVisible(){
        if (pendingRunnable == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        if (!isPrimary) {
            return;
        }
        pendingRunnable.run();
        pendingRunnable = null;
    }

    /**
     * Creates the panel lazily, one per fragment. When no activity is attached, it stays null.
     */
    private void ensureRecommendPanel() {
        if (recommendPanel != null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        recommendPanel = new JigsawPopPresenter(activity, rootLayout,
            mainHandler, this::openJigsaw);
    }

    /**
     * Opening the jigsaw screen is skipped when the fragment has no context, for example after it
     * has been detached.
     */
    private void openJigsaw() {
        if (getContext() != null) {
            JigsawActivity.start(getContext());
        }
    }

    /**
     * Only the first work item creates the panel. Later calls return early, even for a different
     * item.
     */
    private void showMyWorkPanel(MyWorkItem work) {
        if (myWorkPanel != null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        myWorkPanel = new ColorPageController(activity,
            rootLayout, mainHandler, work, new ColorPageController.ColorPageImageBinder() {
            @Override
            public void bindImage(ImgEntity img, ImageView imageView,
                Object extraTag) {
                if (getContext() != null) {
                    // Clicking the panel's image goes through openImage with position 0, so the
                    // click throttle applies to it too.
                    openImage(0, img, imageView, extraTag);
                }
            }
        });
        // Starts with the current primary state. setPrimary(true) turns "continue" on later.
        myWorkPanel.setContinueEnabled(isPrimary);
    }

    /**
     * The retry view is inflated once and reused. To hide it, the view is removed from the root
     * rather than made invisible, and the app bar and pager are shown again.
     */
    private void showRetryView(boolean show) {
        Logger.debug(TAG, "showRetryView " + show);
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (show) {
            if (retryView == null) {
                retryView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_gallery_try_again, rootLayout, false);
                retryView.findViewById(R.id.btn_try_again)
                    .setBackgroundResource(
                        SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            // The view is added to the root, centered, only when it is not already attached, and
            // the click listener is set only at that point.
            if (retryView.getParent() == null) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                lp.topMargin = 0;
                rootLayout.addView(retryView, lp);
                TextView tipsView = retryView.findViewById(R.id.tv_retry_tips);
                retryView.findViewById(R.id.btn_try_again)
                    .setOnClickListener(this::onRetryClick);
            }
            appBar.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        } else {
            if (retryView != null) {
                if (retryView.getParent() != null) {
                    rootLayout.removeView(retryView);
                }
            }
            appBar.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClick(View view) {
        performRetry();
    }

    /**
     * Each retry hides the retry view, shows the progress bar and disposes the loader before
     * loading again. The refresh flag becomes true only when ListRequestAnalyze asks for a
     * diagnosis, and setting diagnoseDisabled makes that happen at most once.
     */
    private void performRetry() {
        // 重试
        retryCount += 1;
        boolean refresh = false;
        Logger.debug(TAG, "performRetry");
        if (!listRequestReported &&
            retryCount >= 1) {
            ListRequestAnalyze.reportStart();
            listRequestReported = true;
        }
        showRetryView(false);
        setLoadingState(true);
        if (ListRequestAnalyze.shouldDiagnose()) {
            ListRequestAnalyze.diagnoseDisabled = true;
            refresh = true;
        }
        CategoryListLoader.getInstance().dispose();
        CategoryListLoader.getInstance().load(3, refresh);
    }

    /**
     * Switches between the loading state (progress bar only) and the content state (pager and app
     * bar visible, progress bar hidden).
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            viewPager.setVisibility(View.GONE);
            appBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            appBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list clears categoriesLoaded and shows the retry view. Otherwise the pages,
     * titles and ids are rebuilt from scratch. Daily categories are skipped, and the "index" value
     * in each bundle counts only the pages that were added.
     */
    private void showCategories(List<CategoryEntity> categories) {
        setLoadingState(false);
        if (categories == null || categories.isEmpty()) {
            categoriesLoaded = false;
            setLoadingState(false);
            showRetryView(true);
            return;
        }

        categoriesLoaded = true;
        setLoadingState(false);
        showRetryView(false);
        pagerItems.clear();
        tabTitles.clear();
        if (tabCategoryIds == null) {
            tabCategoryIds = new ArrayList<>();
        } else {
            tabCategoryIds.clear();
        }
        int index = 0;
        for (CategoryEntity category : categories) {
            if (category.isDaily()) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", category);
            bundle.putInt("index", index);
            // The News category gets the "all" tab title instead of its own name, but only when
            // ads are enabled and a context is available.
            if (CategoryID.News().equals(category.getId())
                && AbTestHelper.getInstance().isAdsEnabled() && getContext() != null) {
                pagerItems.add(FragmentPagerItem.of(getContext().getResources()
                        .getString(com.minovex.R.string.title_tab_all),
                    LibraryGalleryFragment.class, bundle));
            } else {
                pagerItems.add(FragmentPagerItem.of(category.getName(),
                    LibraryGalleryFragment.class, bundle));
            }

            tabTitles.add(category.getAliasOrId());

            tabCategoryIds.add(category.getId());
            index += 1;
        }
        boolean showRedPoint = false;
        // The theme page is inserted at abTestState in all three lists, so they stay aligned. For
        // example, with abTestState 1 and pages [A, B, C] the pages become [A, Theme, B, C], and B
        // keeps its bundle index 1 while now sitting at position 2.
        if (FreeHintConstants.abTestState >= 0) {
            if (pagerItems.size() >= 1) {
                String title = getResources()
                    .getString(R.string.pbn_theme_title);
                pagerItems
                    .add(FreeHintConstants.abTestState,
                        FragmentPagerItem.of(title, LibraryThemeFragment.class));
                tabTitles.add(FreeHintConstants.abTestState, THEME_CATEGORY_ID);
                tabCategoryIds.add(FreeHintConstants.abTestState, THEME_CATEGORY_ID);
                showRedPoint = true;
            }
        }
        // Unlike showRedPoint, this flag does not require an existing page. It only reflects
        // whether a theme position is configured.
        final boolean showThemeRedPoint = FreeHintConstants.abTestState >= 0;
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Only the tab view at the theme position is built with the theme flag set.
                LibraryTabLayoutItem layout = new LibraryTabLayoutItem(getContext(),
                    position == FreeHintConstants.abTestState);
                layout.bind(position, adapter.getPageTitle(position));
                return layout;
            }

        });
        // The adapter is notified before the tab layout is bound, so the tabs are built from the
        // new pages.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        // When the theme page was inserted, the pager opens on position 1 without animation.
        if (showRedPoint) {
            viewPager.setCurrentItem(1, false);
        }
        if (pagerItems.size() <= 0) {
            selectTabItem(0);
        }

        // Starts the daily preload only when there is no data yet and no load is in progress.
        if (DailyPreloadHelper.INSTANCE.getPreloadData() == null
            && !DailyPreloadHelper.INSTANCE.isLoading()) {
            DailyPreloadHelper.INSTANCE.preloadData();
        }

        if (showThemeRedPoint) {
            // A nonzero current update time means the theme update is already known, so it is
            // compared with the saved time right away. Otherwise an observer waits for the update
            // and makes the same comparison, and onDestroy unregisters that observer.
            if (ThemeRedPointLogic.getCurrentUpdateTime() != 0) {
                Logger.debug("ThemeRedPointLogic", "Library init red point");
                if (ThemeRedPointLogic.getCurrentUpdateTime() > ThemeRedPointLogic
                    .getSavedUpdateTime()) {
                    Logger.debug("ThemeRedPointLogic", "Library set red point visible");
                    LibraryTabLayoutItem libraryTabLayoutItem = tabLayout
                        .findViewById(FreeHintConstants.abTestState + 3000);
                    libraryTabLayoutItem.findViewById(R.id.redpoint_theme)
                        .setVisibility(View.VISIBLE);
                    ThemeRedPointLogic.hasRedPoint = true;
                } else {
                    Logger.debug("ThemeRedPointLogic", "timestamp not update");
                }
            } else {
                themeRedPointObserver = new ThemeRedPointLogic.ThemeRedPointListener() {
                    @Override
                    protected void onUpdate(long updateTime) {
                        Logger.debug("ThemeRedPointLogic", "Library onFirstThemeRequestResp");
                        if (updateTime > ThemeRedPointLogic.getSavedUpdateTime()) {
                            Logger.debug("ThemeRedPointLogic", "Library set red point visible");
                            LibraryTabLayoutItem libraryTabLayoutItem = tabLayout
                                .findViewById(FreeHintConstants.abTestState + 3000);
                            libraryTabLayoutItem.findViewById(R.id.redpoint_theme)
                                .setVisibility(View.VISIBLE);
                            ThemeRedPointLogic.hasRedPoint = true;
                        } else {
                            Logger.debug("ThemeRedPointLogic", "timestamp not update");
                        }
                    }
                };
                themeRedPointObserver.register();
                Logger.debug("ThemeRedPointLogic", "Library registerSelf");
            }
        }
    }

    /**
     * Adds the no-op static listener only once. Passing false removes it when one exists.
     */
    private void registerEveryday(boolean doRegister) {
        if (doRegister) {
            if (everydayListener == null) {
                everydayListener = LibraryFragment::ignore;
                everydayImgRepo.addListener(everydayListener);
            }
        } else {
            if (everydayListener != null) {
                everydayImgRepo.removeListener(everydayListener);
            }
        }
    }

    /**
     * The first non-empty list wins. The flag is set before a post to the main thread, so a second
     * callback that arrives before the posted runnable runs is ignored. A null or empty list
     * returns without changing the UI, which leaves the progress bar showing.
     */
    @Override
    public void onCategoriesLoaded(List<CategoryEntity> categories, Throwable e) {
        if (categoriesLoaded) {
            // 不需要重复刷新
            return;
        }
        if (categories == null || categories.isEmpty()) {
            return;
        }
        categoriesLoaded = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showCategories(categories);
        } else {
            mainHandler.post(() -> postShowCategories(categories));
        }
    }

    private void postShowCategories(List<CategoryEntity> categories) {
        showCategories(categories);
    }

    /**
     * Does not set categoriesLoaded itself: showCategories sets it when the list is non-empty.
     * When the list is null or empty, showCategories shows the retry view.
     */
    @Override
    public void onCategoriesRefreshed(List<CategoryEntity> categories, Throwable e) {
        if (categoriesLoaded) {
            // 已经加载好了，不需要再次刷新了
            return;
        }

        if (isDetached()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showCategories(categories);
        } else {
            mainHandler.post(() -> postShowCategoriesOnError(categories));
        }
    }

    private void postShowCategoriesOnError(List<CategoryEntity> categories) {
        showCategories(categories);
    }

    /**
     * Serves as the daily-prefs listener, and it does nothing.
     */
    private static void ignore(boolean ignore) {

    }

    /**
     * Acts only while the activity is neither finishing nor destroyed. Local banners are
     * dispatched by type, each one logging its own analytics value. Server banners log their id
     * and hand their route data to LinkRouter under "banner".
     */
    public void onBannerClick(Activity activity, int position, AbstractBannerItem item,
        BannerViewHolder holder) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (item instanceof LocalBannerBean) {
                LocalBannerBean localBannerBean = (LocalBannerBean) item;
                if (localBannerBean.type == LocalBannerBean.BannerType.TIKTOK) {
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Tiktok);
                    PbnApplicationLike.getTikTokSdkAdapter().openApp(getActivity(), 0);
                } else if (localBannerBean.isFacebook()) {
                    // Facebook
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Facebook);
                    FacebookHelper.openFacebookPost(activity);
                } else if (localBannerBean.isDaily()) {
                    // 每日送画
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Daily);
                    // Assumes the hosting activity is a MainActivity. It switches to the daily tab
                    // and broadcasts "slide_to_top" locally.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity == null) {
                        return;
                    }else {
                        mainActivity.switchTab(AbVariants.dailyTab);
                        Intent intent = new Intent();
                        intent.setAction("slide_to_top");
                        LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent);
                    }
                } else if (localBannerBean.isDailyHints()) {
                    // The banner position is logged 1-based, so position 0 is logged as 1.
                    PbnAnalyze.DailyHintsActions.logBanner(position + 1);
                    if (localBannerBean.type.equals(LocalBannerBean.BannerType.DAILYHINTS_B)) {
                        PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.DailyHint_STATIC);
                    } else {
                        PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.DailyHint_RANDOM);
                    }
                    FreeHintLauncher.getInstance().showDialog(getActivity());
                } else if (localBannerBean.isPurchase()) {
                    // 是购买的banner
                    CnStoreEntranceHelper.openStoreFromBanner(this);
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.PURCHASE);
                }
            } else if (item instanceof BannerDataHolder) {
                BannerDataHolder bannerDataHolder = (BannerDataHolder) item;
                PbnAnalyze.Library2.logClickBanner(bannerDataHolder.entity.getBannerId());
                BannerItem bannerItem = bannerDataHolder.entity;
                LinkRouter.getInstance().dispatch("banner", bannerItem.getRouteData());
            }
        }
    }

    /**
     * The theme id opens ThemeListActivity only when no theme page is configured. A null or empty
     * id does nothing. Any other id is found in tabCategoryIds, and a page switch is posted to the
     * main handler. For example, "b" in [a, theme, b] posts scrollToTab(2).
     */
    private void jumpToCategory(String category) {
        Logger.debug(TAG, "urlBannerJumpCategory " + category);
        if (FreeHintConstants.abTestState < 0 && THEME_CATEGORY_ID.equals(category)) {
            ThemeListActivity.start(getActivity());
        } else if (category == null || category.equals("")) {

        } else {
            if (tabCategoryIds == null || tabCategoryIds.isEmpty()) {
                return;
            }
            int tabPos = -1;
            for (int index = 0; index < tabCategoryIds.size(); ++index) {
                if (tabCategoryIds.get(index)
                    .equals(category)) {
                    tabPos = index;
                    break;
                }
            }
            if (tabPos != -1) {
                final int finalTabPos = tabPos;
                mainHandler.post(() -> scrollToTab(finalTabPos));
            }
        }

    }

    /**
     * Switches pages programmatically through selectPage, so no per-tab analytics event is logged.
     */
    private void scrollToTab(int tabPos) {
        selectPage(tabPos);
    }

    @Override
    protected void openImage(int clickPosition, ImgEntity img, ImageView imageView, Object headTag) {
        // Clicks that are ignored do not update lastClickTime. For example, after a click accepted
        // at 10000 ms, a click at 11200 is dropped (1200 < 1500) and a click at 11600 is accepted.
        long currentTimeMillis = System.currentTimeMillis();
        // 避免频繁点击
        if (currentTimeMillis - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTimeMillis;
        super.openImage(clickPosition, img, imageView, headTag);
    }

    @Override
    protected int getItemSize() {
        // The grid item size comes from the bucket for a width of 500.
        return BitmapSizeUtil.bucketForWidth(500);
    }

    @Override
    public void scrollToTop() {
        // Expands the app bar with animation and scrolls the page currently shown back to its top.
        appBar.setExpanded(true, true);
        refreshPageItem(viewPager.getCurrentItem());
    }

    @Override
    protected void releaseResources() {
        // Drops the adapter reference. Nothing else is released here.
        pagerAdapter = null;
    }


    public static boolean isPageShowReported() {
        return pageShowReported;
    }

    /**
     * Static, like isPrimary. It records whether show analytics are running, and the lifecycle
     * methods above keep it paired with the timer start and stop calls.
     */
    private static boolean pageShowReported = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNewBounsEvent(PathHolder holder) {
        // Always selects page index 5, whatever the holder contains.
        selectPage(5);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoLibraryCategoryEvent(IdHolder holder) {
        // Passes the event's id to jumpToCategory, which handles theme, empty and unknown ids.
        jumpToCategory(holder.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent event) {
        // Type 1 updates the entrance without recomputing the red point. Type 2 opens the task
        // dialog and shows the red point if the entrance is visible. Type 3 scrolls the tab strip
        // back to its start. Type 4 selects the theme position. Type 11 recomputes the red point
        // from the pending-task state. Any other type is ignored.
        switch (event.getType()) {
            case 1:
                updateSignInEntrance(false);
                break;
            case 2:
                SignInManager.trackGuideEvent("main_action", "click");
                SignInManager.showTaskDialog(getActivity());
                if(signInEntrance.getVisibility() == View.VISIBLE) {
                    redPointView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                tabLayout.scrollTo(0, 0);
                break;
            case 4:
                selectPage(FreeHintConstants.abTestState);
                break;
            case 11:
                if(signInEntrance.getVisibility() == View.VISIBLE) {
                    redPointView.setVisibility(SignInManager.hasSignInTask() ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }


}
