/*
 * Shows one category's images as a two-column grid with paged loading, an optional banner and
 * shortcut row, and keeps each cell in step with coloring progress. A first load starts from
 * setPrimary or onViewCreated through loadInitialData and requestData into the ImageGalleryLoader.
 * The loader's callbacks return through onDataLoaded or onLoadFailed, which hand off to showItems
 * or finishLoad on the main thread, and those update the adapter and the progress, empty and retry
 * views. Scrolling near the end calls loadMore for the next page. The flags isPrimary,
 * viewCreated, hasLoaded and needsRefresh decide whether a receiver or observer reloads at once or
 * waits for the next onResume. onCreate must find a category, and initViews must run before any
 * load, because the status views it finds are used unguarded.
 */
package com.minovex.business.library.gallery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.everydayimg.details.EverydayImgDetailsActivity;
import com.minovex.business.freeHint.FreeHintLauncher;
import com.minovex.business.library.banner.BannerFactory;
import com.minovex.business.library.banner.BannerList;
import com.minovex.business.library.banner.BannerViewHolder;
import com.minovex.business.library.banner.LibraryBanner;
import com.minovex.business.library.banner.LibraryBannerGlideImageLoader;
import com.minovex.business.library.banner.bean.AbstractBannerItem;
import com.minovex.business.library.banner.bean.BannerDataHolder;
import com.minovex.business.library.banner.bean.LocalBannerBean;
import com.minovex.business.library.category.CategoryListActivity;
import com.minovex.business.library.theme.ThemeListActivity;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.business.library.theme.view.ThemeDetailsFragment;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.main.AbVariants;
import com.minovex.business.rateus.RateUsManager;
import com.minovex.business.setting.SettingChangeNotifier;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.TabPage;
import com.minovex.common.base.TimedPreferences;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.model.PageInfo;
import com.minovex.common.model.PokeSignal;
import com.minovex.common.model.TimeHolder;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.FacebookHelper;
import com.minovex.common.util.ScrollAlphaController;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.banner.BannerData;
import com.minovex.data.banner.BannerItem;
import com.minovex.data.banner.ColorBannerLoader;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.CollectionUtils;
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.ui.widget.RubikTextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a tab page, as the callback of the banner data loader, and as the click and show
 * listener of the banner widget.
 */
public class LibraryGalleryFragment extends MainImageListFragment
        implements TabPage, ColorBannerLoader.LoadCallback, com.youth.banner.listener.OnBannerListener<com.youth.banner.loader.BannerHolder> {
    /**
     * Argument key for the CategoryEntity parcelable. It is also the key used in the saved state.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_INDEX = "index";

    /**
     * Argument key for the entry type. FROM_TYPE_SECOND and FROM_TYPE_FOURTH skip the grid item
     * decoration. FROM_TYPE_SECOND also makes getLastVisiblePosition return the tracked value
     * unconditionally.
     */
    public static final String KEY_FROM_TYPE = "from_type";
    public static final int FROM_TYPE_SECOND = 2;
    public static final int FROM_TYPE_FOURTH = 4;

    private static final String TAG = "LibraryGalleryFragment";

    /**
     * A next page is requested once the last completely visible position plus this value reaches
     * the grid item count. For example, with 30 grid items this happens at position 20.
     */
    private static final int PREFETCH_THRESHOLD = 10;

    /**
     * Item clicks that come less than this many milliseconds after the last accepted click are
     * dropped by onItemClick.
     */
    private static final long CLICK_INTERVAL_MS = 1000;

    protected CategoryEntity category;

    protected RecyclerView recyclerView;

    protected LibraryGalleryAdapter adapter;

    protected HeaderAndFooterRecyclerViewAdapter headerAdapter;

    protected GridLayoutManager layoutManager;

    protected ImageGalleryLoader loadController;

    /**
     * True while the loading footer is attached. The span lookup reads it to give the footer a
     * full row, and interceptBack returns it.
     */
    protected boolean loadingMore;

    /**
     * When true, the span lookup gives position 0 the full row width.
     */
    protected boolean hasHeader;

    protected int fromType;

    /**
     * Stays -1 when no index argument is given. Only the category is written to the saved state,
     * so a restored fragment gets -1 here as well.
     */
    private int index = -1;

    /**
     * The last value passed to setPrimary. Receivers and listeners use it to choose between
     * reloading now and setting needsRefresh.
     */
    private boolean isPrimary;

    /**
     * viewCreated is true from the end of initViews until onDestroyView. hasLoaded is set when a
     * first load starts and cleared in onDestroyView, so a new view loads again. needsRefresh is
     * consumed by onResume. hideSettings mirrors the hidden mode, which requestData re-reads on
     * every reset load.
     */
    private boolean viewCreated;
    private boolean hasLoaded;
    private boolean needsRefresh;
    private boolean hideSettings;

    private FrameLayout recyclerContainer;
    private View loadingFooter;
    private View progressBar;
    private View tryAgainView;
    private View emptyView;

    // Uses the "b" layout with banner for the news category
    private boolean isStyleB = false;

    /**
     * Records whether the last delivery put items in the list. finishLoad uses it to decide
     * whether a failed reset shows the retry view.
     */
    private boolean dataLoaded = false;

    /**
     * Counts clicks on the retry button in reloadData.
     */
    private int requestCount = 0;

    /**
     * Makes sure ListRequestAnalyze.reportEnd is sent at most once per fragment instance.
     * loadStartTime is set only by loadInitialData, so the request timings logged for later pages
     * are also measured from the first load.
     */
    private boolean listRequestAnalyzed = false;
    private long loadStartTime;

    private RubikTextView titleText;

    private LibraryBanner libraryBanner;

    /**
     * The banner list currently shown. Click and show callbacks index into its beans by position,
     * so it is replaced together with every updateBanner call.
     */
    private BannerList bannerData;

    private ColorBannerLoader bannerLoader;

    /**
     * Set on the first style-B view setup. When the view is recreated, the existing banner loader
     * and daily listener are reused and only a fresh banner load is posted.
     */
    private boolean bannerInitialized = false;

    private DailyPrefs dailyImageObservable;
    private DailyPrefs.ClaimListener bannerListener;

    private ColorImgObservable colorImageObserver;

    private BroadcastReceiver colorChangeReceiver;

    private LocalBroadcastManager broadcastManager;

    private CloudUserReceiver userObserver;

    /**
     * Results come back asynchronously through onLoaded or onRefreshed.
     */
    private void loadBannerData() {
        bannerLoader.load(this);
    }

    /**
     * Created in onCreate and attached to the grid in onViewCreated. It is asked to refresh after
     * each reset load and after resume, its timer stops in onPause, and it is released in
     * onDestroyView.
     */
    private ChallengeBannerPresenter preloader;

    /**
     * The first load happens only when the fragment is attached, shown and not being removed, when
     * its view exists and when it has a category. If the view does not exist yet, the stored
     * isPrimary lets onViewCreated start the load later. hasLoaded stops repeated primary calls
     * from loading twice.
     */
    @Override
    public void setPrimary(boolean primary) {
        Logger.debug(TAG, "onSetPrimary " + primary + " mCategory=" + category);
        isPrimary = primary;

        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (!viewCreated) {
            return;
        }

        if (category == null) {
            return;
        }

        if (primary && !hasLoaded) {
            loadInitialData();
        }
    }

    /**
     * Resets the screen to the spinner state and clears the end-of-list flag so paging can resume.
     * It then requests page 0 as a reset load with the cache allowed. hasLoaded is set first so
     * setPrimary and onViewCreated do not start a second first load.
     */
    private void loadInitialData() {
        hasLoaded = true;
        loadStartTime = System.currentTimeMillis();
        setProgressVisible(true);
        setEmptyVisible(false);
        setLoadingFooter(false);
        // loadController is null when onCreate returned early for a missing category.
        if (loadController != null) {
            loadController.setReachedEnd(false);
        }

        requestData(0, true, false);
    }

    /**
     * Network state captured on each reset load. Later pages reuse it, so a list that started
     * offline keeps paging in offline mode.
     */
    private boolean offline;

    /**
     * The category comes from the arguments first and from the saved state second. Without a
     * category nothing can load, so the host activity is finished.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            category = args.getParcelable(KEY_DATA);
            index = args.getInt(KEY_INDEX, -1);
            fromType = args.getInt(KEY_FROM_TYPE);
        }
        if (category == null && savedInstanceState != null) {
            category = savedInstanceState.getParcelable(KEY_DATA);
            index = savedInstanceState.getInt(KEY_INDEX, -1);
        }

        if (category == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // Style B, with the app bar, banner and shortcuts, is chosen when the category name equals
        // "new" in any letter case or its split flag is 2. The choice decides the layout in
        // onCreateView and the extra setup in initViews.
        isStyleB = ("new".equalsIgnoreCase(category.getName())) || category.getSplitFlag() == 2;
        // Forwards loader results to the fragment. A successful load with no images still shows
        // the network error toast. The loader's onLoadFinished callback is routed to onLoadFailed
        // together with the same toast.
        loadController = new ImageGalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean isReset, boolean succeed) {
                LibraryGalleryFragment.this.onDataLoaded(data, isReset, succeed);
                if (succeed && CollectionUtils.isEmpty(data)) {
                    MainHandler.post(() -> ToastUtils.showShortToast(R.string.toast_net_work_error));
                }
            }

            @Override
            protected void onLoadFinished(boolean isReset) {
                LibraryGalleryFragment.this.onLoadFailed(isReset);
                MainHandler.post(() -> ToastUtils.showShortToast(R.string.toast_net_work_error));
            }
        };
        if (category != null) {
            UserTimestamp.getDaysSinceFirstCreate();
            // Paging starts with force refresh turned off.
            loadController.setForceRefresh(false);
        }

        preloader = new ChallengeBannerPresenter(index, category, mainHandler);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Local receiver for two actions. It is registered only when an activity exists and is
            // unregistered in onDestroy.
            broadcastManager = LocalBroadcastManager.getInstance(activity);

            IntentFilter filter = new IntentFilter();
            filter.addAction("renewStepOkey");
            filter.addAction("no_ad_state_change");
            broadcastManager.registerReceiver(colorChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Redraws only the first cell whose image id matches the "key_imgid" extra.
                    // Nothing happens before the adapter exists or when the extra is empty.
                    if ("renewStepOkey".equals(intent.getAction())) {
                        if (adapter == null) {
                            return;
                        }
                        String imgId = intent.getStringExtra("key_imgid");
                        if (TextUtils.isEmpty(imgId)) {
                            return;
                        }
                        List<GalleryItem> items = adapter.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            if (TextUtils.equals(items.get(i).entity.getId(), imgId)) {
                                adapter.notifyItemChangedAt(i);
                                break;
                            }
                        }
                    } else if ("no_ad_state_change".equals(intent.getAction())) {
                        if (isPrimary) {
                            loadInitialData();
                        } else {
                            needsRefresh = true;
                        }
                    }
                }
            }, filter);
        }

        ColorPageNavigator.getInstance().setPendingData(this);
    }

    /**
     * appBarLayout is found only in the style-B layout, so for other styles only the list scrolls.
     */
    @Override
    public void scrollToTop() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }

        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean interceptBack() {
        return loadingMore;
    }

    /**
     * isStyleB is fixed in onCreate, before this runs. The B layout holds the app bar, banner and
     * shortcut views that initViews looks up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isStyleB) {
            return inflater.inflate(R.layout.layout_library_gallery_b, container, false);
        } else {
            return inflater.inflate(R.layout.layout_library_gallery, container, false);
        }
    }

    /**
     * Restarts holder work and banner autoplay that onPause stopped, then runs any reload that was
     * deferred while the page was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.resumeHolders();
        }

        if (libraryBanner != null) {
            libraryBanner.startAutoPlay();
        }

        // Reload when something changed while the page was not shown
        if (hasLoaded && needsRefresh) {
            needsRefresh = false;

            // The old items are cleared first so stale cells do not stay visible under the spinner
            // during the reload.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();

            loadInitialData();
        }

        if (hasLoaded && preloader != null) {
            preloader.delayRefresh();
        }

        // "showPrepareDialog" is a one-shot memory value. It is removed before use so the image
        // opens only once. When it is absent, the rate-us prompt may show instead.
        if (isCurrentTab()) {
            String finishedId = TimedPreferences.getMemory("showPrepareDialog");
            if (!TextUtils.isEmpty(finishedId)) {
                TimedPreferences.removeMemory("showPrepareDialog");
                openById(finishedId);
            } else {
                RateUsManager.showIfNeeded("library_page", mainHandler, this);
            }
        }
        ColorPageNavigator.getInstance().resumeAds();

        runPendingAction();

        // The action is cleared before it is posted so it runs once. It waits until a load has
        // started.
        if (pendingResumeAction != null && hasLoaded) {
            Runnable action = pendingResumeAction;
            pendingResumeAction = null;
            mainHandler.postDelayed(action, 0);
        }

        if (adapter != null) {
            adapter.refreshNewsHeader();
            adapter.refreshNewsItem();
        }
    }


    /**
     * Undoes the resume-time work: holders pause, banner autoplay stops, the preloader timer stops
     * and ads are paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseHolders();
        }

        if (libraryBanner != null) {
            libraryBanner.stopAutoPlay();
        }

        if (preloader != null) {
            preloader.stopTimer();
        }

        ColorPageNavigator.getInstance().pauseAds();
    }

    /**
     * initViews must run before loadInitialData, because the load touches progressBar and the
     * adapters. preloader.attach likewise needs the recycler and header adapter that initViews
     * creates. EventBus registration here is matched by unregistration in onDestroyView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);

        initViews(view);

        viewCreated = true;

        if (!hasLoaded && isPrimary) {
            loadInitialData();
        }

        // Listens for changes to an image's artifact mode and for saved work, and patches the
        // matching grid cell in place instead of reloading the list.
        colorImageObserver = new ColorImgObservable(getActivity()) {
            @Override
            protected void onImgModeChanged(String imgId, int mode, String quotes) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageChanged start LibraryGalleryFragment");
                List<GalleryItem> items = adapter.getItems();
                // In hidden mode, mode 2 takes the image out of the list. The News list has a
                // header before its images, so the removed adapter position is shifted by one. For
                // example, list index 3 is notified as position 4. If the list becomes empty, the
                // empty view is shown.
                if (hideSettings) {
                    int i = 0;
                    // The news list has one header item before the images
                    int offset = category != null && CategoryID.News().equals(category.getId()) ? 1 : 0;
                    Iterator<GalleryItem> it = items.iterator();
                    while (it.hasNext()) {
                        GalleryItem item = it.next();
                        if (item.entity.getId().equals(imgId)) {
                            if (mode == 2) {
                                it.remove();
                                adapter.notifyItemRemoved((offset != 0) ? i + 1 : i);
                                if (adapter.getItemCount() == 0) {
                                    setEmptyVisible(true);
                                }
                                return;
                            }
                            applyArtifactState(item.entity, mode);
                            item.entity.setQuotes(quotes);
                            adapter.notifyItemChangedAt(i);
                            return;
                        }
                        i++;
                    }
                    return;
                }
                // In normal mode, the cell is updated in place. If the image is the one tagged by
                // the splash animator and this page is primary and visible inside its parent, the
                // color animation plays now when resumed, or is stored in pendingAction for later.
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem item = items.get(i);
                    if (item.entity.getId().equals(imgId)) {
                        if (imgId.equals(SplashAnimator.getInstance().getTag(false))
                                && isPrimary
                                && getParentFragment() != null
                                && getParentFragment().getUserVisibleHint()) {
                            if (isResumed()) {
                                startColorAnimation();
                                pendingAction = null;
                            } else {
                                pendingAction = this::runColorAnimation;
                            }
                        }
                        applyArtifactState(item.entity, mode);
                        item.entity.setQuotes(quotes);
                        adapter.notifyItemChangedAt(i);
                        return;
                    }
                }
            }

            private void runColorAnimation() {
                startColorAnimation();
            }

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity workEntity) {
                onImgSavedWithTheme(imgId, null, workEntity);
            }

            // Copies the saved progress onto the matching cell and lets onWorkUpdated react before
            // the cell is redrawn.
            @Override
            protected void onImgSavedWithTheme(String imgId, String theme, MyWorkEntity workEntity) {
                super.onImgSavedWithTheme(imgId, theme, workEntity);
                List<GalleryItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem item = items.get(i);
                    if (item.entity.getId().equals(imgId)) {
                        item.entity.setProgress(workEntity.getProgress());
                        onWorkUpdated(item, theme, workEntity);
                        adapter.notifyItemChangedAt(i);
                        return;
                    }
                }
            }
        };
        colorImageObserver.register();

        // The listener is kept in a field so onDestroyView can remove the same instance.
        settingsListener = this::onSettingChanged;
        SettingChangeNotifier.getInstance().addListener("settings_hidden", settingsListener);

        // A finished sync or a change of user only marks the list stale for the next onResume. A
        // deleted user clears the list and reloads at once.
        userObserver = new CloudUserReceiver(getActivity()) {
            @Override
            protected void onUserSyncDone() {
                needsRefresh = true;
            }

            @Override
            protected void onUserChanged(String oldId) {
                needsRefresh = true;
            }

            @Override
            protected void onUserDeleted() {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                loadInitialData();
            }
        };
        userObserver.startListening();

        // Requires the recycler and header adapter that initViews created.
        preloader.attach(recyclerView, this, headerAdapter);
    }

    private SettingChangeNotifier.OnChangeListener settingsListener;

    /**
     * The value is cast to Boolean, so this key must carry a Boolean. Only a real change acts. For
     * example, with hideSettings false and value true, the field becomes true and a primary page
     * reloads, while any other page sets needsRefresh.
     */
    private void onSettingChanged(String key, Object value) {
        if (key.equals("settings_hidden")) {
            boolean newState = (Boolean) value;
            if (newState != hideSettings) {
                hideSettings = newState;
                if (isPrimary) {
                    loadInitialData();
                } else {
                    needsRefresh = true;
                }
            }
        }
    }

    /**
     * When the work state is 2, the default discount starts for the theme passed in. If that is
     * empty, the image's own theme is used, and nothing starts when both are empty. Subclasses may
     * override.
     */
    protected void onWorkUpdated(GalleryItem item, String theme, MyWorkEntity workEntity) {
        if (workEntity.getState() == 2) {
            if (TextUtils.isEmpty(theme)) {
                theme = item.entity.getThemeId();
            }
            if (!TextUtils.isEmpty(theme)) {
                ThemeDiscountManager.getInstance().startDefaultDiscount(theme);
            }
        }
    }

    private Runnable pendingResumeAction;

    /**
     * Called on every onResume. It shows a theme detail page if ThemeDiscountManager has one
     * pending.
     */
    protected void runPendingAction() {
        ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, getActivity(), null);
    }

    /**
     * Mode 3 resets the image to uncolored: the artifact URL is cleared, the state becomes 0 and
     * the progress becomes -1. Mode 2 only sets artifact state 2. Any other mode leaves the entity
     * unchanged.
     */
    private static void applyArtifactState(ImgEntity entity, int mode) {
        if (mode == 3) {
            entity.setArtifactUrl(null);
            entity.setArtifactState(0);
            entity.setProgress(-1);
        } else if (mode == 2) {
            entity.setArtifactState(2);
        }
    }

    /**
     * Unregisters everything that onViewCreated registered and clears viewCreated and hasLoaded,
     * so a recreated view runs a fresh first load. The banner loader is cancelled and the
     * preloader is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

        viewCreated = false;
        hasLoaded = false;
        SettingChangeNotifier.getInstance().removeListener("settings_hidden", settingsListener);
        colorImageObserver.unregister();

        userObserver.stopListening();

        if (loadController != null) {
            loadController.onLoadStart();
        }
        if (bannerLoader != null) {
            bannerLoader.cancel();
        }
        if (preloader != null) {
            preloader.release();
        }

        pendingResumeAction = null;
    }

    /**
     * Only the category is saved. onCreate falls back to it when the arguments lack one.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_DATA, category);
    }

    /**
     * Pending handler posts are dropped so no delayed load or banner task touches the destroyed
     * fragment. The local receiver and the daily banner listener are also removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadController != null) {
            loadController.onLoadStart();
            loadController.onLoadStop();
        }

        if (libraryBanner != null) {
            libraryBanner.destroyBanner();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (broadcastManager != null && getActivity() != null && !isDetached()) {
            broadcastManager.unregisterReceiver(colorChangeReceiver);
        }

        ColorPageNavigator.getInstance().release();

        setBannerCallback(false);
    }

    /**
     * Cancels adapter tasks only after initViews has created both the adapter and the layout
     * manager.
     */
    @Override
    protected void releaseResources() {
        if (adapter == null) {
            return;
        }
        if (layoutManager == null) {
            return;
        }

        adapter.cancelTasks();
    }

    /**
     * Holds the furthest position seen, from scrolling or from clicks. It only ever grows:
     * reaching 5 and then 3 leaves it at 5.
     */
    private int lastVisiblePosition = -1;

    private void updateLastVisible(int lastVisibleItemPos) {
        if (lastVisibleItemPos > lastVisiblePosition) {
            lastVisiblePosition = lastVisibleItemPos;
        }
    }

    private long lastClickTime;

    private AppBarLayout appBarLayout;

    /**
     * Order matters here. The layout manager must exist before setupAdapter installs its span
     * lookup, and the adapter must exist before the header adapter wraps it.
     */
    private void initViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerContainer = view.findViewById(R.id.recyclerContainer);
        SdkUtils.hideScrollBars(recyclerView);
        loadingFooter = LoadingViews.createHorizontalLoader(getActivity());

        layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };
        setupAdapter(view);

        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(GalleryDefaultRcAnimator.create());
        // Entry types 2 and 4 use the grid without item spacing decoration.
        if (fromType != FROM_TYPE_SECOND && fromType != FROM_TYPE_FOURTH) {
            recyclerView.addItemDecoration(new LibraryGalleryDecoration(adapter));
        }
        recyclerView.setAdapter(headerAdapter);
        // The layout manager counts the wrapped header adapter's items, footer included.
        // lastVisibleItemPos > 0 skips -1, which means nothing is fully visible, and the top row.
        // loadMore is posted because it adds a footer view, and changing the adapter inside a
        // scroll callback is not allowed by RecyclerView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
                Logger.debug(TAG, "mLastVisible " + lastVisibleItemPos);
                updateLastVisible(lastVisibleItemPos);

                if (loadController.getLoading()) {
                    return;
                }
                if (loadController.getReachedEnd()) {
                    return;
                }
                // Load the next page when close to the end of the list
                if (lastVisibleItemPos + PREFETCH_THRESHOLD
                        >= layoutManager.getItemCount()
                        && lastVisibleItemPos > 0) {
                    mainHandler.post(() -> {
                        loadMore();
                    });
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

                    if (adapter.getItemViewType(firstVisibleItem) == 1) {
                        return;
                    }
                }
            }
        });

        // Needs the host activity to contain an entranceRoot view, whose alpha follows the list
        // scroll.
        new ScrollAlphaController(getActivity().findViewById(R.id.entranceRoot)).attachToRecyclerView(recyclerView);

        // Everything below applies only to the style-B layout.
        if (!isStyleB) {
            return;
        }

        appBarLayout = view.findViewById(R.id.appbar);
        libraryBanner = view.findViewById(R.id.bannerLayout);
        View bannerBg = view.findViewById(R.id.banner_bg);
        if (libraryBanner == null) {
            return;
        }
        bannerBg.setBackgroundColor(getResources().getColor(SkinManager.getInstance().getCurrentSkin().getSecondaryBackground()));

        // A default banner list is shown until the loader answers. onLoaded falls back to it when
        // no usable data arrives.
        bannerData = BannerFactory.createDefaultBannerList();
        libraryBanner.setVisibility(View.VISIBLE);


        // On a recreated view, the loader and listener from the first setup are reused and only a
        // new load is posted.
        if (bannerInitialized) {
            mainHandler.postDelayed(this::loadBannerData, 0);
            return;
        }
        bannerInitialized = true;

        bannerLoader = new ColorBannerLoader(getActivity(), mainHandler);
        mainHandler.postDelayed(this::loadBannerData, 0);

        dailyImageObservable = new DailyPrefs();
        setBannerCallback(true);

        // The shortcut row is shown only when this AbTestHelper flag is on. Each shortcut logs its
        // own "click_district" value before opening its screen.
        if (!AbTestHelper.getInstance().isCrashReportEnabled()) {
            return;
        }

        Analytics.trackEventWithParams("scr_lib", "show_district", "none");
        view.findViewById(R.id.entry_page).setVisibility(View.VISIBLE);
        view.findViewById(R.id.entry_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEventWithParams("scr_lib", "click_district", "classification");
                CategoryListActivity.start(getActivity());
            }
        });

        view.findViewById(R.id.entry_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEventWithParams("scr_lib", "click_district", "daily");
                EverydayImgDetailsActivity.start(LibraryGalleryFragment.this);
            }
        });

        view.findViewById(R.id.entry_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEventWithParams("scr_lib", "click_district", "theme");
                ThemeListActivity.start(getActivity());
            }
        });

    }

    /**
     * reportClick tags the image source as 9 for the Jigsaw category and 3 for every other
     * category, then sends it through the debounced onItemClick. The header click opens the
     * current theme with request code 112.
     */
    protected void setupAdapter(View view) {
        adapter = new LibraryGalleryAdapter(getContext(), category, fromType) {
            @Override
            protected void reportClick(int position,
                                       ImgEntityAccessProxy proxy,
                                       ImageView coverView,
                                       Object colorType) {
                super.reportClick(position, proxy, coverView, colorType);
                if (CategoryID.Jigsaw().equals(LibraryGalleryFragment.this.category.getId())) {
                    proxy.setFromType(9);
                } else {
                    proxy.setFromType(3);
                }
                LibraryGalleryFragment.this.onItemClick(position, proxy, coverView, colorType);
            }

            @Override
            protected void onHeadClick() {
                super.onHeadClick();
                String currentThemeId = ThemeManager.getInstance().getFirstAvailableThemeId();
                ThemeListData.ThemeListEntity entity = new ThemeListData.ThemeListEntity();
                entity.setId(currentThemeId);
                Bundle bundle = new Bundle();
                bundle.putString("action", "click");
                // The state is "no_time" when the theme is active on the last update day, and
                // "have_time" otherwise.
                bundle.putString("state",
                        ThemeManager.getInstance().isThemeActiveOnDay(
                                ThemeManager.getInstance().getLastUpdateTime(),
                                currentThemeId
                        ) ? "no_time" : "have_time");
                // Two specific theme ids each log their own event and open the action detail list.
                // Every other theme opens the plain theme details.
                if ("5e0d6e52d8cc017f896f26a7".equals(currentThemeId)) {
                    Analytics.trackEventBundle("v_free_theme_entrance", bundle);
                    ThemeActionDetailListActivity.startForResult(LibraryGalleryFragment.this, entity, 112);
                } else if ("5ee88092c4542050a1c8bbe3".equals(currentThemeId)) {
                    Analytics.trackEventBundle("v_peach_entrance", bundle);
                    ThemeActionDetailListActivity.startForResult(LibraryGalleryFragment.this, entity, 112);
                } else {
                    ThemeDetailsActivity.startForResult(LibraryGalleryFragment.this, entity, 112);
                }
            }
        };
        adapter.refreshNewsHeader();

        // The loading footer in the last position, the header at 0 and every non-image view type
        // take both columns. Only view type 2 takes one column, so images pair up. For example,
        // with the footer shown and 21 wrapped items, position 20 spans two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (loadingMore && position + 1 == headerAdapter.getItemCount()) {
                    return 2;
                }
                if (hasHeader && position == 0) {
                    return 2;
                }
                // Only image items share a row
                if (adapter.getItemViewType(position) != 2) {
                    return 2;
                }

                return 1;
            }
        });
    }

    /**
     * Returns the tracked position once the view exists, a category is set and a position has been
     * recorded. FROM_TYPE_SECOND always gets the raw value, which can be -1. Everything else gets
     * 0.
     */
    protected int getLastVisiblePosition() {
        if ((viewCreated && category != null && lastVisiblePosition >= 0)
                || fromType == FROM_TYPE_SECOND) {
            return lastVisiblePosition;
        }
        return 0;
    }

    @Override
    protected int getItemSize() {
        return adapter != null ? adapter.itemSize : 0;
    }

    /**
     * The position goes to the inner adapter as is, without the header adapter's offset.
     */
    @Override
    protected void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Runs when an image is about to open. It reports the first-library timer and stores a
     * classify record, with source 2 for News and 3 for other categories, both keyed by the
     * category id. The insert is fired asynchronously with no result handling, and the color page
     * show analytics start.
     */
    @Override
    protected void clearPendingAction(ImgEntity entity) {

        int lastVisiblePosition = getLastVisiblePosition();
        FirstLibTimer.reportAndReset(lastVisiblePosition);
        if (category != null) {
            ImgClassifyEntity imgClassifyEntity = new ImgClassifyEntity();
            imgClassifyEntity.setUpdateTime(System.currentTimeMillis());
            imgClassifyEntity.setImgId(entity.getId());
            if (category.getId().equals(CategoryID.News())) {
                imgClassifyEntity.setClassify(2);
                imgClassifyEntity.setSourceId(category.getId());
            } else {
                imgClassifyEntity.setClassify(3);
                imgClassifyEntity.setSourceId(category.getId());
            }

            ColorImageRepository.getInstance()
                    .insertClassifyAsync(imgClassifyEntity)
                    .subscribe();
            ColorPageShowAnalyzeHelper.begin(entity.getId(),
                    ColorPageShowAnalyzeHelper.ShowFrom.forLib(category.getAliasOrId()),
                    lastVisiblePosition
            );
            ColorPageShowAnalyzeHelper.consumeShowCategory(category.getAliasOrId());
        }
    }

    /**
     * Debounce example: with a click accepted at 1000 ms, a click at 1800 ms is dropped (800 <
     * 1000) and a click at 2100 ms is accepted. Only accepted clicks move lastClickTime. The
     * clicked position also counts as seen.
     */
    protected void onItemClick(int position, ImgEntityAccessProxy proxy, ImageView sharedElement, Object coverId) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        updateLastVisible(position);

        lastClickTime = curTime;

        super.openImage(position, proxy, sharedElement, coverId,
                unlocked -> onUnlockResult(proxy, position, unlocked));
    }

    /**
     * A successful unlock attaches a fresh unlock record to the proxy so the cell redraws as
     * unlocked. A failed unlock changes nothing.
     */
    private void onUnlockResult(ImgEntityAccessProxy proxy, int position, boolean unlocked) {
        if (unlocked) {
            UnlockRecordEntity unlockRecordEntity = new UnlockRecordEntity();
            unlockRecordEntity.setImgId(proxy.getId());
            unlockRecordEntity.setUpdateTime(System.currentTimeMillis());
            proxy.setUnlockRecordEntity(unlockRecordEntity);
            adapter.notifyItemChanged(position);
        }
    }


    /**
     * The state is checked again because the call is posted from the scroll listener and can run
     * after another load started. The request passes the loaded count plus one, so with 40 images
     * loaded it asks for 41.
     */
    private void loadMore() {
        if (loadController.getLoading()) {
            return;
        }
        if (loadController.getReachedEnd()) {
            return;
        }

        setLoadingFooter(true);

        requestData(loadController.getLoadedCount() + 1, false, false);
    }

    /**
     * An empty or null result becomes null so showItems takes its empty branch. When the analytics
     * flag is off, every item's access is set to 0, except in ThemeDetailsFragment. Items are
     * shown directly on the main thread and posted from any other thread.
     */
    protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean isReset, boolean succeed) {
        List<GalleryItem> items = data != null && !data.isEmpty() ? ArtifactMerger.wrapProxies(data) : null;

        if (!AbTestHelper.getInstance().isAnalyticsEnabled() && items != null && !(this instanceof ThemeDetailsFragment)) {
            for (GalleryItem item : items) {
                item.entity.setAccess(0);
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showItems(items, isReset, succeed);
        } else {
            mainHandler.post(() -> dispatchItems(items, isReset, succeed));
        }

        // For style B, the time since the category list loaded is logged as the first image
        // request time. The request time since loadStartTime is always logged.
        if (isStyleB && CategoryListLoader.lastLoadTime > 0) {
            long offset = System.currentTimeMillis() - CategoryListLoader.lastLoadTime;
            PbnAnalyze.PerfTracker.logPicListFirstReq(offset);
        }

        PbnAnalyze.PerfTracker.logPicListReq(System.currentTimeMillis() - loadStartTime);
    }

    private void dispatchItems(List data, boolean isReset, boolean succeed) {
        showItems(data, isReset, succeed);
    }

    /**
     * Empty results: on a reset, the list is cleared, and a successful load shows the retry view
     * while a failed one shows the empty view. On a page, current items stay and the empty view
     * appears only if the list is empty. Non-empty results are appended for a page, or replace the
     * list and refresh the preloader for a reset.
     */
    protected void showItems(List<GalleryItem> items, boolean isReset, boolean succeed) {
        if (isDetached()) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (items == null || items.size() == 0) {
            dataLoaded = false;
            if (isReset) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                if (succeed) {
                    setEmptyVisible(false);
                    setProgressVisible(false);
                    setRetryVisible(true);
                } else {
                    setEmptyVisible(true);
                    setProgressVisible(false);
                    setRetryVisible(false);
                }
            } else {
                if (adapter.getItems().size() > 0) {
                    setProgressVisible(false);
                    setEmptyVisible(false);
                    setRetryVisible(false);
                    setLoadingFooter(false);
                } else {
                    setProgressVisible(false);
                    setEmptyVisible(true);
                    setRetryVisible(false);
                    setLoadingFooter(false);
                }
            }
            return;
        }

        setEmptyVisible(false);
        setProgressVisible(false);
        setRetryVisible(false);

        if (!isReset) {
            setLoadingFooter(false);

            Logger.debug(TAG, "insert " + items.size());
            // Inserts start at the old count. For example, 20 items plus a page of 10 notifies the
            // range 20 to 29.
            int pos = adapter.getItemCount();
            int insertSize = items.size();
            adapter.getItems().addAll(items);

            // Insert without animation, then restore the animator
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            recyclerView.setItemAnimator(null);
            adapter.notifyItemRangeInserted(pos, insertSize);
            recyclerView.post(() -> setItemAnimatorSafe(animator));

            dataLoaded = true;

        } else {
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();

            if (preloader != null) {
                preloader.requestRefresh();
            }

            dataLoaded = true;
        }
    }

    private void setItemAnimatorSafe(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * Does nothing without an activity or when the state does not change. The parent check keeps
     * the footer from being added twice.
     */
    protected void setLoadingFooter(boolean loading) {
        if (getActivity() == null) {
            return;
        }
        if (loading == loadingMore) {
            return;
        }

        loadingMore = loading;
        if (loading) {
            if (loadingFooter.getParent() != null) {
                return;
            }
            headerAdapter.addFooterView(loadingFooter);
        } else {
            headerAdapter.removeFooterView(loadingFooter);
        }
    }

    /**
     * Logs -1 timings to mark the failure, then posts the view updates to the main thread, since
     * the loader may call from another thread.
     */
    protected void onLoadFailed(boolean isReset) {
        if (isStyleB && CategoryListLoader.lastLoadTime > 0) {
            PbnAnalyze.PerfTracker.logPicListFirstReq(-1);
        }

        PbnAnalyze.PerfTracker.logPicListReq(-1);

        mainHandler.post(() -> finishLoad(isReset));
    }

    /**
     * The retry view appears only when a reset fails with no data loaded. If the list already had
     * items, they stay and only dataLoaded is cleared. A failed page only removes the footer.
     */
    private void finishLoad(boolean isReset) {
        if (isDetached()) {
            return;
        }

        setEmptyVisible(false);
        setProgressVisible(false);
        setLoadingFooter(false);

        if (isReset && !dataLoaded) {
            setRetryVisible(true);
        }

        if (isReset) {
            dataLoaded = false;
        }
    }

    /**
     * Has no detached guard, so it must not run before initViews finds progressBar.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is inflated once and reused. It is added below a top margin that is larger on
     * tablets. The parent check keeps it from being added twice.
     */
    private void setEmptyVisible(boolean visible) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (visible) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext())
                        .inflate(R.layout.view_gallery_empty, recyclerContainer, false);
            }

            if (emptyView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = getResources().getDimensionPixelSize(AppUtils.isTablet(getActivity())
                        ? R.dimen.s220 : R.dimen.s90);
                recyclerContainer.addView(emptyView, params);
            }

        } else {
            if (emptyView != null && emptyView.getParent() != null) {
                recyclerContainer.removeView(emptyView);
            }
        }
    }

    /**
     * The retry view is inflated once and gets the current skin's button background at that point.
     * Its click listener is set each time it is attached, and it is centered over the list.
     */
    private void setRetryVisible(boolean visible) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (visible) {
            if (tryAgainView == null) {
                tryAgainView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_gallery_try_again, recyclerContainer, false);
                tryAgainView.findViewById(R.id.btn_try_again)
                        .setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }

            if (tryAgainView.getParent() == null) {
                TextView tv = tryAgainView.findViewById(R.id.tv_retry_tips);
                tryAgainView.findViewById(R.id.btn_try_again).setOnClickListener(this::onRetryClick);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                recyclerContainer.addView(tryAgainView, params);
            }
        } else {
            if (tryAgainView != null && tryAgainView.getParent() != null) {
                recyclerContainer.removeView(tryAgainView);
            }
        }
    }


    private void onRetryClick(View v) {
        reloadData();
    }

    /**
     * The first retry click sends ListRequestAnalyze.reportEnd, and the flag blocks it on later
     * clicks. The reload is a reset from page 0 that skips the cache.
     */
    private void reloadData() {
        requestCount++;
        if (!listRequestAnalyzed && requestCount >= 1) {
            listRequestAnalyzed = true;
            ListRequestAnalyze.reportEnd();
        }
        setEmptyVisible(false);
        setRetryVisible(false);
        setProgressVisible(true);
        if (loadController != null) {
            loadController.setReachedEnd(false);
        }
        requestData(0, true, true);
    }

    /**
     * A reset load re-reads the hidden mode (1 means hidden) and records the network state. A page
     * load for a list that started online is abandoned, with its footer removed, if the network is
     * gone now. A list that started offline keeps paging offline.
     */
    protected void requestData(int page, boolean resetLoad, boolean skipCache) {
        if (category == null) {
            return;
        }
        if (resetLoad) {
            hideSettings = SettingsPrefs.getHiddenMode() == 1;
        }

        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getContext());
        if (resetLoad) {
            offline = !networkAvailable;
        } else if (!offline) {
            // Paging needs the same network state as the first page
            if (!networkAvailable) {
                setLoadingFooter(false);
                return;
            }
        }

        boolean diagnose = false;
        // Diagnosis applies only to retries that skip the cache, and only when ListRequestAnalyze
        // asks for it. The static diagnoseDisabled flag is set at the same time.
        if (skipCache) {
            if (ListRequestAnalyze.shouldDiagnose()) {
                ListRequestAnalyze.diagnoseDisabled = true;
                diagnose = true;
            }
        }

        loadController.loadData(category, page, resetLoad, offline, diagnose);
    }

    /**
     * Looks for the cell of the splash-tagged image among the visible rows and plays the color
     * animation on it. Visible positions include header views, so item indexes are shifted back.
     * For example, with one header, position 1 maps to item 0. The loop stops at the end of the
     * item list.
     */
    private void startColorAnimation() {
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            return;
        }
        if (lastVisibleItemPosition > adapter.getItemCount()) {
            return;
        }
        LibraryGalleryHolder holder = null;
        String targetId = SplashAnimator.getInstance().getTag(true);
        if (HtmlUtils.isEmpty(targetId)) {
            return;
        }
        String id;
        int headerAndFooterCount = headerAdapter.getHeaderViewsCount() + adapter.getHeaderCount();
        for (int i = firstVisibleItemPosition + headerAndFooterCount; i <= lastVisibleItemPosition; i++) {
            if (i >= adapter.getItemCount()) {
                return;
            }
            id = adapter.getItems().get(i - headerAndFooterCount).entity.getId();
            if (targetId.equals(id)) {
                Logger.debug(TAG, "startColorMatrixAnimation id:" + targetId);
                if (recyclerView.findViewHolderForAdapterPosition(i) instanceof LibraryGalleryHolder) {
                    holder = (LibraryGalleryHolder) recyclerView.findViewHolderForAdapterPosition(i);
                }
                break;
            }
        }
        if (holder == null) {
            return;
        }
        playAnimation(holder.imageView, holder.rootLayout);
    }

    /**
     * Both subscribers run on the main thread. A TimeHolder event redraws the news header, and a
     * PokeSignal event redraws the sort item and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeActionUpdateEvent(TimeHolder event) {
        if (adapter != null) {
            adapter.refreshNewsHeader();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibrarySortTypeChange(PokeSignal event) {
        if (adapter != null) {
            adapter.refreshSortItem();
            loadInitialData();
        }
    }

    /**
     * && binds tighter than ||, so request 10001 is forwarded with any result code, while 10003 is
     * forwarded only with result 17 or 16.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10001
                || requestCode == 10003
                && (resultCode == 17 || resultCode == 16)) {
            ColorPageNavigator.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Usable data with banners enabled replaces the banner and becomes bannerData, so click
     * positions match what is shown. Otherwise the default list from initViews is set up.
     */
    @Override
    public void onLoaded(@Nullable BannerData data) {

        if (data != null && !data.isEmpty() && BannerFactory.isBannerEnabled()) {
            BannerList bannerList = BannerFactory.createBannerList(data);
            libraryBanner.updateBanner(bannerList,
                    new LibraryBannerGlideImageLoader(this),
                    this);

            bannerData = bannerList;
        } else {
            libraryBanner.setupBanner(bannerData, new LibraryBannerGlideImageLoader(this), this);
        }

    }

    /**
     * An empty refresh is ignored. When banners are disabled, the current banner stays as it is.
     */
    @Override
    public void onRefreshed(@NonNull BannerData data) {
        if (data.isEmpty()) {
            return;
        }
        if (BannerFactory.isBannerEnabled()) {
            BannerList bannerList = BannerFactory.createBannerList(data);
            libraryBanner.updateBanner(bannerList,
                    new LibraryBannerGlideImageLoader(this),
                    this);

            bannerData = bannerList;
        }
    }


    /**
     * Banner item click.
     */
    @Override
    public void onBannerClick(com.youth.banner.loader.BannerHolder model, int position) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }

        AbstractBannerItem item = (AbstractBannerItem) this.bannerData.getBeans().get(position);
        if (item != null) {
            trackBannerEvent(position, "click", clickedBannerIds);
            onBannerClick(context, position, item, (BannerViewHolder) model);
        }

    }

    @Override
    public void onBannerShow(int position) {
        trackBannerEvent(position, "show", shownBannerIds);
    }

    /**
     * Only server banners are tracked, and each banner id is logged at most once per set for the
     * fragment's lifetime. The action name is used as the bundle key. Any exception, such as an
     * out-of-range position, is caught and printed so the banner keeps working.
     */
    private void trackBannerEvent(int position, String action, Set<String> cache) {
        try {
            AbstractBannerItem item = (AbstractBannerItem) this.bannerData.getBeans().get(position);
            if (!(item instanceof BannerDataHolder)) {
                return;
            }

            String bannerId = ((BannerDataHolder) item).entity.getBannerId();

            if (cache.contains(bannerId)) {
                return;
            }
            cache.add(bannerId);

            Bundle bundle = new Bundle();
            bundle.putString(action, "none");
            bundle.putString("type", ((BannerDataHolder) item).entity.getRouteData().getType());
            bundle.putString("id", bannerId);
            Analytics.trackEventBundle("banner_cms_config", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Set<String> shownBannerIds = new HashSet<>();
    private Set<String> clickedBannerIds = new HashSet<>();

    /**
     * Clicks are ignored while the activity is finishing or destroyed. Local banners run by type:
     * an SDK app launch, a social post, the daily tab, the free-hint dialog or the store. Server
     * banners are routed through LinkRouter with their route data.
     */
    private void onBannerClick(Activity activity, int position,
                               AbstractBannerItem item, BannerViewHolder model) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (item instanceof LocalBannerBean) {
            LocalBannerBean bannerItem = (LocalBannerBean) item;
            if (bannerItem.type == LocalBannerBean.BannerType.TIKTOK) {
                PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Tiktok);

                PbnApplicationLike.getTikTokSdkAdapter().openApp(getActivity(), 0);
                return;
            }
            if (bannerItem.isFacebook()) {
                PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Facebook);

                FacebookHelper.openFacebookPost(activity);
                return;
            }
            // The daily case casts the host to MainActivity, so it needs that host. It switches
            // tabs and posts PageInfo(4) when the trial flag is on. It then broadcasts
            // "slide_to_top" locally.
            if (bannerItem.isDaily()) {
                PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.Daily);

                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity == null) {
                    return;
                }
                mainActivity.switchTab(AbVariants.dailyTab);
                if (AbTestHelper.getInstance().isTrialEnabled()) {
                    EventBus.getDefault().post(new PageInfo(4));
                }
                Intent intent = new Intent();
                intent.setAction("slide_to_top");
                LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(intent);
                return;
            }
            if (bannerItem.isDailyHints()) {
                // The logged banner position is one-based.
                PbnAnalyze.DailyHintsActions.logBanner(position + 1);
                if (bannerItem.type.equals(LocalBannerBean.BannerType.DAILYHINTS_B)) {
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.DailyHint_STATIC);
                } else {
                    PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.DailyHint_RANDOM);
                }
                FreeHintLauncher.getInstance().showDialog(getActivity());
                return;
            }

            if (bannerItem.isPurchase()) {
                CnStoreEntranceHelper.openStoreFromBanner(this);
                PbnAnalyze.Library2.logClickBanner(PbnAnalyze.Library2.LocalBanner.PURCHASE);
                return;
            }
        } else if (item instanceof BannerDataHolder) {
            BannerDataHolder bannerItem = (BannerDataHolder) item;
            PbnAnalyze.Library2.logClickBanner(bannerItem.entity.getBannerId());
            BannerItem bannerEntity = bannerItem.entity;
            LinkRouter.getInstance().dispatch("banner", bannerEntity.getRouteData());

        }
    }

    /**
     * Works only after style-B setup has created the daily prefs. Adding is guarded so the
     * listener is added once.
     */
    private void setBannerCallback(boolean action) {
        if (dailyImageObservable == null) {
            return;
        }
        if (action) {
            if (bannerListener == null) {
                bannerListener = this::onBannerGift;
                dailyImageObservable.addListener(bannerListener);
            }
        } else {
            if (bannerListener != null) {
                dailyImageObservable.removeListener(bannerListener);
            }
        }
    }

    /**
     * On every claim callback, whatever its success value, the gift bean from the current banner
     * list is handed to the banner.
     */
    private void onBannerGift(boolean success) {
        if (bannerData != null) {
            libraryBanner.setBannerData(bannerData.findBean(LocalBannerBean.BannerType.GIFT));
        }
    }

}
