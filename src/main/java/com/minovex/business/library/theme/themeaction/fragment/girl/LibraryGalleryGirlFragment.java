/*
 * Shows one category's images in a two-column grid and pages more in as the user scrolls, with
 * loading, empty and retry views laid over the list. The first load waits until the fragment is
 * both primary (setPrimary) and has a view (onViewCreated), and isDataLoaded makes sure it runs
 * once. Requests go through requestData to an ImageGalleryLoader whose callbacks come back to
 * onDataLoaded or onLoadError, then to showData or onRequestFailed on the main thread. Broadcasts,
 * setting changes and user-account events either update single items in place or set needsReload,
 * which onResume uses to start a fresh load.
 */
package com.minovex.business.library.theme.themeaction.fragment.girl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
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

import com.common.log.Logger;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.library.gallery.ChallengeBannerPresenter;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.gallery.LibraryGalleryDecoration;
import com.minovex.business.library.gallery.LibraryGalleryHolder;
import com.minovex.business.library.theme.themeaction.adapter.LibraryGalleryGirlAdapter;
import com.minovex.business.library.theme.themeaction.adapter.LibraryGalleryGirlHolder;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.rateus.RateUsManager;
import com.minovex.business.setting.SettingChangeNotifier;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.base.TabPage;
import com.minovex.common.base.TimedPreferences;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.ScrollAlphaController;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.common.widget.LoadingViews;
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
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.NetworkUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.ui.widget.RubikTextView;

import java.util.Iterator;
import java.util.List;

/**
 * The fragment's view hooks (onBindBackground, onBindView, onBindContainer) and onWorkChanged do
 * nothing here and are meant to be overridden. Several places compare getClass() with
 * LibraryThemeDetailGirlFragment exactly, to choose which background to show and how far down the
 * empty view sits.
 */
public class LibraryGalleryGirlFragment extends MainImageListFragment implements TabPage {

    /**
     * onCreate reads this key from the arguments, and onSaveInstanceState writes it to saved
     * state, so the category can be restored from either.
     */
    public static final String ARG_DATA = "data";
    /**
     * Defaults to -1 when the argument is missing, and it is also read back from saved state.
     */
    public static final String ARG_INDEX = "index";
    public static final String ARG_FROM_TYPE = "from_type";
    /**
     * With fromType 2 or 4 the grid gets no LibraryGalleryDecoration, and fromType 2 also makes
     * getStartPosition return lastVisiblePosition without checking anything else.
     */
    public static final int FROM_TYPE_TWO = 2;
    public static final int FROM_TYPE_FOUR = 4;

    private static final String TAG = "LibraryGalleryFragment";
    /**
     * onScrolled asks for the next page once the last fully visible position plus this value
     * reaches the item count: with 30 items and position 20 fully visible, 20 + 10 >= 30 starts a
     * load.
     */
    private static final int PREFETCH_THRESHOLD = 10;
    /**
     * A click that comes less than this many milliseconds after the last accepted click is
     * ignored.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    private int categoryIndex = -1;
    private boolean isNewCategory = false;
    private ChallengeBannerPresenter galleryHelper;
    private long loadStartTime;
    private boolean hasLoadedItems = false;
    /**
     * Counts retry clicks, so reloadData reports ListRequestAnalyze.reportEnd on the first retry
     * only; hasReportedRequest keeps it from being reported again.
     */
    private int requestCount = 0;
    private boolean hasReportedRequest = false;
    /**
     * Set on each refresh from whether the network is up. It then decides whether later page
     * requests check the network again and whether the loader runs in offline mode.
     */
    private boolean isOffline;
    private long lastClickTime;
    /**
     * Only updateLastVisiblePosition writes this, so it can only grow; both scroll positions and
     * clicked positions feed it.
     */
    private int lastVisiblePosition = -1; // 记录滑动过程中最后可见的位置
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver stateChangeReceiver;
    private CloudUserReceiver userListener;
    private SettingChangeNotifier.OnChangeListener settingsListener;
    /**
     * Runs once from onResume, but only after the first load has happened; onDestroyView drops it.
     */
    private Runnable pendingRunnable;

    protected CategoryEntity category;
    protected RecyclerView recyclerView;
    protected LibraryGalleryGirlAdapter adapter;
    protected HeaderAndFooterRecyclerViewAdapter headerAdapter;
    protected GridLayoutManager layoutManager;
    protected ImageGalleryLoader loadController;
    /**
     * Tracks whether the footer loader is attached to headerAdapter; interceptBack returns it, so
     * back presses are consumed while a page is loading.
     */
    protected boolean isLoadingShown;
    /**
     * When true, the span lookup makes adapter position 0 take a full row.
     */
    protected boolean hasHeaderSpan;
    protected int fromType;

    /**
     * Kept up to date even when setPrimary returns early, so onViewCreated and the broadcast
     * handlers can decide whether to load now or defer.
     */
    private boolean isPrimary;
    private boolean isViewCreated;
    /**
     * Becomes true on the first loadInitialData and is never reset in this class. As a result
     * setPrimary and onViewCreated trigger at most one automatic first load.
     */
    private boolean isDataLoaded;
    /**
     * Re-read from SettingsPrefs on every refresh request and changed by the settings listener.
     * While it is true, image mode 2 removes the item from the list instead of updating it.
     */
    private boolean isSettingsHidden;
    /**
     * Set when a reload-worthy event arrives while the fragment is not primary, or when the user
     * syncs or changes. It is consumed in onResume.
     */
    private boolean needsReload;

    private FrameLayout contentContainer;
    private View footerView;
    private ColorImgObservable imgObservable;
    private View progressView;
    private View retryView;
    private View emptyView;
    private RubikTextView titleView;

    /**
     * Stores the primary flag first, then starts the first load only if the fragment is attached,
     * visible and not being removed, the view exists, a category is set, and nothing has loaded
     * yet. Once isDataLoaded is true, later calls only update the flag.
     */
    @Override
    public void setPrimary(boolean primary) {
        Logger.debug(TAG, "onSetPrimary " + primary + " mCategory=" + this.category);
        this.isPrimary = primary;

        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }

        if (isViewCreated && this.category != null) {
            if (primary && !isDataLoaded) {
                loadInitialData();
            }
        }
    }

    /**
     * Sets isDataLoaded before requesting, so a second trigger (setPrimary followed by
     * onViewCreated, for example) cannot start another first load. It shows the spinner, hides the
     * empty view and footer, and requests from position 0 as a refresh that is not a user click.
     * loadStartTime, set here, is the base for the timing that onDataLoaded logs.
     */
    private void loadInitialData() {
        isDataLoaded = true;
        loadStartTime = System.currentTimeMillis();
        setProgressVisible(true);
        setEmptyVisible(false);
        setLoadingShown(false);
        requestData(0, true, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            category = args.getParcelable(ARG_DATA);
            categoryIndex = args.getInt(ARG_INDEX, -1);
            fromType = args.getInt(ARG_FROM_TYPE);
        }

        // Saved state is used only when the arguments gave no category. Because
        // onSaveInstanceState writes only ARG_DATA, categoryIndex comes back as its -1 default
        // along this path.
        if (category == null && savedInstanceState != null) {
            category = savedInstanceState.getParcelable(ARG_DATA);
            categoryIndex = savedInstanceState.getInt(ARG_INDEX, -1);
        }

        // With no category the host activity is finished and onCreate stops here, so
        // loadController, galleryHelper and the broadcast receiver are never created.
        if (category == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        // Both loader callbacks come back to this fragment. Data goes to onDataLoaded, and
        // onLoadFinished goes to onLoadError, which logs failure timings and posts the failure UI.
        loadController = new ImageGalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean refresh, boolean hasNetError) {
                LibraryGalleryGirlFragment.this.onDataLoaded(data, refresh, hasNetError);
            }

            @Override
            protected void onLoadFinished(boolean refresh) {
                LibraryGalleryGirlFragment.this.onLoadError(refresh);
            }
        };

        if (category != null) {
            LibraryGalleryGirlFragment.class.equals(getClass());

            // Only the "New" alias, matched ignoring case, turns on the first-request timing
            // logged in onDataLoaded and onLoadError.
            if ("New".equalsIgnoreCase(category.getAlias())) {
                isNewCategory = true;
            }

            if (!"Jigsaw".equalsIgnoreCase(category.getAlias())) {
                boolean isNew = isNewCategory;
            }

            UserTimestamp.getDaysSinceFirstCreate();

            loadController.setForceRefresh(false);
        }

        // Built once per fragment instance. onViewCreated attaches it to each new recycler and
        // header adapter, and onDestroyView releases it.
        galleryHelper = new ChallengeBannerPresenter(categoryIndex, category, mainHandler);

        // 注册状态变化广播
        FragmentActivity activity = getActivity();
        if (activity != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction("renewStepOkey");
            filter.addAction("no_ad_state_change");
            // For "renewStepOkey", refreshes only the first item whose id matches the key_imgid
            // extra, and ignores an empty id. For "no_ad_state_change", reloads now if primary,
            // otherwise sets needsReload for the next onResume.
            stateChangeReceiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            if ("renewStepOkey".equals(intent.getAction())) {
                                if (adapter != null) {
                                    String imgId = intent.getStringExtra("key_imgid");
                                    if (!TextUtils.isEmpty(imgId)) {
                                        List<GalleryItem> items = adapter.getItems();
                                        for (int i = 0; i < items.size(); i++) {
                                            GalleryItem item = items.get(i);
                                            if (TextUtils.equals(item.entity.getId(), imgId)) {
                                                adapter.notifyItemChanged(i);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else if ("no_ad_state_change".equals(intent.getAction())) {
                                if (isPrimary) {
                                    loadInitialData();
                                } else {
                                    needsReload = true;
                                }
                            }
                        }
                    };
            // Registered once in onCreate; onDestroy unregisters it only while the activity is
            // still reachable and the fragment is not detached.
            localBroadcastManager.registerReceiver(stateChangeReceiver, filter);
        }

        // Gives the navigator singleton this fragment; onDestroy calls the same singleton's
        // release.
        ColorPageNavigator.getInstance().setPendingData(this);
    }

    @Override
    public boolean interceptBack() {
        return isLoadingShown;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.layout_library_gallery_new, container, false);
    }

    /**
     * Resumes adapter holders, runs any deferred reload, lets the banner helper refresh, handles a
     * pending prepare-dialog id or the rate-us prompt, and finally runs a waiting runnable.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeHolders();
        }
        // A deferred reload needs a first load to have happened. The list is cleared and redrawn
        // before loadInitialData, so stale items are not shown while the refresh runs.
        if (isDataLoaded && this.needsReload) {
            this.needsReload = false;
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            loadInitialData();
        }
        if (isDataLoaded && galleryHelper != null) {
            galleryHelper.delayRefresh();
        }
        // Only the current tab handles the remembered "showPrepareDialog" id. The id is removed
        // before openById so it opens once, and the rate-us check runs only when no id is waiting.
        if (isCurrentTab()) {
            String id = TimedPreferences.getMemory("showPrepareDialog");
            if (!TextUtils.isEmpty(id)) {
                TimedPreferences.removeMemory("showPrepareDialog");
                openById(id);
            } else {
                RateUsManager.showIfNeeded("library_page", mainHandler, this);
            }
        }
        // onPause makes the opposite resumeAds call, so the two alternate with the fragment's
        // resumed state.
        ColorPageNavigator.getInstance().pauseAds();
        // The runnable is taken out and cleared before posting, so a later resume cannot run it
        // twice.
        if (pendingRunnable != null && isDataLoaded) {
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            mainHandler.postDelayed(r, 0L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseHolders();
        }
        if (galleryHelper != null) {
            galleryHelper.stopTimer();
        }
        ColorPageNavigator.getInstance().resumeAds();
    }

    /**
     * initViews has to run before loadInitialData, because loading touches progressView and the
     * adapter. isViewCreated is set before the check so that setPrimary calls arriving after this
     * point can also load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        isViewCreated = true;
        // Handles the case where setPrimary(true) arrived before the view existed, when the load
        // was skipped.
        if (!isDataLoaded && isPrimary) {
            loadInitialData();
        }

        // Listens for per-image changes and updates the matching grid item in place. Saved-work
        // events go through super and then to the onWorkChanged hook.
        imgObservable =
                new ColorImgObservable(getActivity()) {
                    @Override
                    protected void onImgModeChanged(String imgId, int mode, String artifactUrl) {
                        BuglyLogger.addEvent(
                                "ColorImgObservable onColorImageChanged start LibraryGalleryFragment");
                        List<GalleryItem> items = adapter.getItems();
                        // In hidden mode, an image whose mode becomes 2 is removed from the list,
                        // and the empty view appears once none are left. Other modes update the
                        // artifact fields and redraw that item. The method returns after handling
                        // the first match.
                        if (isSettingsHidden) {
                            Iterator<GalleryItem> it = items.iterator();
                            int mPos = 0;
                            while (it.hasNext()) {
                                GalleryItem item = it.next();
                                if (item.entity.getId().equals(imgId)) {
                                    if (mode == 2) {
                                        it.remove();
                                        adapter.notifyItemRemoved(mPos);
                                        if (adapter.getItemCount() == 0) {
                                            setEmptyVisible(true);
                                        }
                                    } else {
                                        updateArtifactState(item.entity, mode);
                                        item.entity.setQuotes(artifactUrl);
                                        adapter.notifyItemChanged(mPos);
                                    }
                                    break;
                                }
                                mPos++;
                            }
                            return;
                        }
                        // In normal mode, the matching item is also checked against the splash
                        // animator's tag. If the fragment is primary and its parent is visible,
                        // the item animates now when resumed, or is stored in pendingAction to
                        // animate later.
                        for (int i = 0; i < items.size(); i++) {
                            GalleryItem item = items.get(i);
                            if (item.entity.getId().equals(imgId)) {
                                if (imgId.equals(SplashAnimator.getInstance().getTag(false))) {
                                    if (isPrimary
                                            && getParentFragment() != null
                                            && getParentFragment().getUserVisibleHint()) {
                                        if (isResumed()) {
                                            animateCurrentItem();
                                            pendingAction = null;
                                        } else {
                                            pendingAction = this::animateCurrent;
                                        }
                                    }
                                }
                                // Mode 3 clears the artifact, mode 2 marks it, and artifactUrl is
                                // always written to quotes before the single item is redrawn.
                                updateArtifactState(item.entity, mode);
                                item.entity.setQuotes(artifactUrl);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }

                    private void animateCurrent() {
                        LibraryGalleryGirlFragment.this.animateCurrentItem();
                    }

                    @Override
                    protected void onImgSaved(String imgId, MyWorkEntity workEntity) {
                        onImgSavedWithTheme(imgId, null, workEntity);
                    }

                    @Override
                    protected void onImgSavedWithTheme(
                            String imgId, String themeId, MyWorkEntity workEntity) {
                        super.onImgSavedWithTheme(imgId, themeId, workEntity);
                        LibraryGalleryGirlFragment.this.onWorkChanged(imgId, themeId, workEntity);
                    }
                };
        imgObservable.register();

        settingsListener = this::onSettingChanged;
        SettingChangeNotifier.getInstance().addListener("settings_hidden", settingsListener);

        // Sync and user-change events only set needsReload, to be used on the next onResume.
        // Deletion clears the list and reloads immediately, even when the fragment is not primary.
        userListener =
                new CloudUserReceiver(getActivity()) {
                    @Override
                    protected void onUserSyncDone() {
                        needsReload = true;
                    }

                    @Override
                    protected void onUserChanged(String uid) {
                        needsReload = true;
                    }

                    @Override
                    protected void onUserDeleted() {
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                        loadInitialData();
                    }
                };
        userListener.startListening();

        galleryHelper.attach(recyclerView, this, headerAdapter);
    }

    /**
     * Reacts only to "settings_hidden" and only when the boolean actually changes. For example,
     * going from false to true while not primary sets needsReload, and loading happens on the next
     * onResume.
     */
    private void onSettingChanged(String key, Object value) {
        if (key.equals("settings_hidden")) {
            boolean isHidden = (boolean) value;
            if (isHidden != isSettingsHidden) {
                isSettingsHidden = isHidden;
                if (isPrimary) {
                    loadInitialData();
                } else {
                    needsReload = true;
                }
            }
        }
    }

    protected void onWorkChanged(String imgId, String themeId, MyWorkEntity entity) {}

    /**
     * Acts only when the work's state is 2. It starts the default discount for the passed theme
     * id, or the item's own theme id when none is passed, and does nothing if both are empty.
     */
    protected void onWorkUpdated(GalleryItem item, String themeId, MyWorkEntity entity) {
        if (entity.getState() == 2) {
            if (TextUtils.isEmpty(themeId)) {
                themeId = item.entity.getThemeId();
            }
            if (!TextUtils.isEmpty(themeId)) {
                ThemeDiscountManager.getInstance().startDefaultDiscount(themeId);
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    protected void runPendingAction() {
        ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, getActivity(), null);
    }

    /**
     * Mode 3 resets the entity to no artifact (url null, state 0, progress -1), and mode 2 sets
     * the state to 2. Any other value leaves the entity unchanged.
     */
    private static void updateArtifactState(ImgEntity imgEntity, int artifactState) {
        if (artifactState == 3) {
            imgEntity.setArtifactUrl(null);
            imgEntity.setArtifactState(0);
            imgEntity.setProgress(-1);
        } else if (artifactState == 2) {
            imgEntity.setArtifactState(2);
        }
    }

    /**
     * Undoes what onViewCreated registered. Clearing isViewCreated stops setPrimary from loading
     * until a new view exists, and pendingRunnable is dropped with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        SettingChangeNotifier.getInstance()
                .removeListener("settings_hidden", settingsListener);
        imgObservable.unregister();
        userListener.stopListening();
        if (loadController != null) {
            loadController.onLoadStart();
        }
        if (galleryHelper != null) {
            galleryHelper.release();
        }
        pendingRunnable = null;
    }

    /**
     * Only the category is saved, which is why a restore without arguments sets categoryIndex to
     * -1.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_DATA, category);
    }

    /**
     * Removing every callback and message from mainHandler also drops queued page loads, data
     * dispatches and failure updates posted by this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadController != null) {
            loadController.onLoadStart();
            loadController.onLoadStop();
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        ColorPageNavigator.getInstance().release();
        if (localBroadcastManager != null
                && getActivity() != null
                && !isDetached()) {
            localBroadcastManager.unregisterReceiver(stateChangeReceiver);
        }
    }

    /**
     * Clears the adapter's pending callbacks, and does nothing unless both the adapter and the
     * layout manager exist.
     */
    @Override
    protected void releaseResources() {
        if (adapter == null) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        adapter.clearPendingCallbacks();
    }

    /**
     * Keeps the maximum: scrolling to 40 and back to 10 leaves 40. A -1 from
     * findLastCompletelyVisibleItemPosition is never larger than the stored value, so it changes
     * nothing.
     */
    private void updateLastVisiblePosition(int itemPos) {
        if (itemPos > lastVisiblePosition) {
            lastVisiblePosition = itemPos;
        }
    }

    private void initViews(View view) {
        progressView = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerView);
        contentContainer = view.findViewById(R.id.recyclerContainer);

        SdkUtils.hideScrollBars(recyclerView);

        // 根据是否为主题详情页显示不同的背景
        if (this.getClass() == LibraryThemeDetailGirlFragment.class) {
            // The check is for this exact class, so subclasses of the theme-detail fragment take
            // the other branch. The unused background is hidden, and the remaining one is passed
            // to onBindBackground.
            view.findViewById(R.id.flower_theme_bg_iv).setVisibility(View.GONE);
            ImageView iv = view.findViewById(R.id.girl_theme_bg_iv);
            onBindBackground(iv);
        } else {
            view.findViewById(R.id.girl_theme_bg_iv).setVisibility(View.GONE);
            ImageView iv = view.findViewById(R.id.flower_theme_bg_iv);
            onBindBackground(iv);
        }

        footerView = LoadingViews.createHorizontalLoader(getActivity());

        layoutManager =
                new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return super.canScrollVertically();
                    }
                };
        // createAdapter must run after layoutManager exists, because it installs the span lookup
        // on it, and before headerAdapter wraps the adapter.
        createAdapter();

        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(GalleryDefaultRcAnimator.create());

        if (fromType == FROM_TYPE_TWO || fromType == FROM_TYPE_FOUR) {
            // 不加装饰
        } else {
            recyclerView.addItemDecoration(new LibraryGalleryDecoration());
        }
        recyclerView.setAdapter(headerAdapter);
        // Each scroll records the last fully visible position and asks for the next page when near
        // the end, unless a load is already running or the loader has reached the end.
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int lastCompletelyVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition();

                        Logger.debug(TAG, "mLastVisible " + lastCompletelyVisibleItemPosition);
                        updateLastVisiblePosition(lastCompletelyVisibleItemPosition);
                        if (loadController.getLoading()) {
                            return;
                        }
                        if (loadController.getReachedEnd()) {
                            return;
                        }
                        // The position must also be above 0, which excludes a -1 or empty list.
                        // The load is posted rather than called, so it runs after the scroll
                        // callback returns.
                        if (lastCompletelyVisibleItemPosition + PREFETCH_THRESHOLD
                                        >= layoutManager.getItemCount()
                                && lastCompletelyVisibleItemPosition > 0) {
                            mainHandler.post(this::loadNextPage);
                        }
                    }

                    private void loadNextPage() {
                        loadMore();
                    }
                });
        // Ties the fade of the activity's entranceRoot view to this list's scrolling, which needs
        // the fragment to be attached to an activity.
        new ScrollAlphaController(getActivity().findViewById(R.id.entranceRoot))
                .attachToRecyclerView(recyclerView);
    }

    /**
     * The adapter's reportPicShow callback, after its default work, tags the proxy with from-type
     * 9 for the Jigsaw category or 3 otherwise, then hands it to onGalleryItemClick.
     */
    protected void createAdapter() {
        adapter =
                new LibraryGalleryGirlAdapter(getContext(), category.getId(), fromType) {
                    @Override
                    protected void reportPicShow(
                            int position,
                            ImgEntityAccessProxy proxy,
                            ImageView imageView,
                            Object extra,
                            ImageView reciverView,
                            boolean isPaging) {
                        super.reportPicShow(
                                position,
                                proxy,
                                imageView,
                                extra,
                                reciverView,
                                isPaging);
                        if (CategoryID.Jigsaw().equals(category.getId())) {
                            proxy.setFromType(9);
                        } else {
                            proxy.setFromType(3);
                        }
                        onGalleryItemClick(
                                position,
                                proxy,
                                imageView,
                                extra,
                                reciverView,
                                isPaging);
                    }

                    @Override
                    protected int getItemLayout() {
                        return super.getItemLayout();
                    }
                };
        // The last position in headerAdapter, whether footer or final item, takes the full row.
        // With hasHeaderSpan, position 0 does too. For example, with 11 entries, position 10 spans
        // both columns.
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position + 1 == headerAdapter.getItemCount()) {
                            return layoutManager.getSpanCount();
                        }

                        if (hasHeaderSpan && position == 0) {
                            return layoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
    }

    /**
     * Returns the furthest position seen once the view exists, a category is set and a position
     * has been recorded; otherwise it returns 0. With fromType 2 it always returns
     * lastVisiblePosition, which can still be -1.
     */
    protected int getStartPosition() {
        if ((isViewCreated && category != null && lastVisiblePosition >= 0)
                || fromType == FROM_TYPE_TWO) {
            return lastVisiblePosition;
        }
        return 0;
    }

    /**
     * Returns the adapter's thumbnail width, or 0 before the adapter is created.
     */
    @Override
    protected int getItemSize() {
        return adapter != null ? adapter.thumbWidth : 0;
    }

    @Override
    protected void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Reports the start position to FirstLibTimer, then, when a category is set, stores a classify
     * record for the image: classify 2 for the News category, 3 otherwise, with the category id as
     * source. It then starts the show analytics. The insert is subscribed without handling its
     * result.
     */
    @Override
    protected void clearPendingAction(ImgEntity entity) {
        int currentPosition = getStartPosition();
        FirstLibTimer.reportAndReset(currentPosition);

        if (category != null) {
            ImgClassifyEntity classify = new ImgClassifyEntity();
            classify.setUpdateTime(System.currentTimeMillis());
            classify.setImgId(entity.getId());
            if (category.getId().equals(CategoryID.News())) {
                classify.setClassify(2);
                classify.setSourceId(category.getId());
            } else {
                classify.setClassify(3);
                classify.setSourceId(category.getId());
            }
            ColorImageRepository.getInstance().insertClassifyAsync(classify).subscribe();
            ColorPageShowAnalyzeHelper.begin(
                    entity.getId(),
                    ColorPageShowAnalyzeHelper.ShowFrom.forLib(
                            category.getAliasOrId()),
                    currentPosition);
            ColorPageShowAnalyzeHelper.consumeShowCategory(category.getAliasOrId());
        }
    }

    /**
     * Debounces clicks: with accepted clicks at 1000 ms and 1500 ms, the second is dropped because
     * 500 < 1000, and a click at 2100 passes. lastClickTime moves only on accepted clicks. When
     * openImage reports the image as unlocked, an unlock record is attached to the proxy and that
     * position is redrawn.
     */
    protected void onGalleryItemClick(
            int position,
            ImgEntityAccessProxy proxy,
            ImageView imageView,
            Object extra,
            ImageView reciverView,
            boolean isPaging) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) < CLICK_INTERVAL_MS) {
            return; // 防止快速点击
        }
        updateLastVisiblePosition(position);
        lastClickTime = currentTime;
        super.openImage(
                position,
                proxy,
                imageView,
                extra,
                (unlocked) -> {
                    if (unlocked) {
                        UnlockRecordEntity unlockRecord = new UnlockRecordEntity();
                        unlockRecord.setImgId(proxy.getId());
                        unlockRecord.setUpdateTime(System.currentTimeMillis());
                        proxy.setUnlockRecordEntity(unlockRecord);
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * The next page starts at the loaded count plus one, so with 40 loaded the request starts at
     * 41. The footer is shown before requesting.
     */
    private void loadMore() {
        if (loadController.getReachedEnd() || loadController.getLoading()) {
            return;
        }
        setLoadingShown(true);
        requestData(loadController.getLoadedCount() + 1, false, false);
    }

    /**
     * Sets access to 0 on every proxy, and wraps a non-empty list into gallery items (an empty one
     * becomes null). It shows them directly on the main thread, or posts them there otherwise.
     * Both timings use the current time: the second is measured from loadStartTime, which only
     * loadInitialData sets, so page loads are timed from the last initial load.
     */
    protected void onDataLoaded(
            List<ImgEntityAccessProxy> proxyData, boolean refresh, boolean hasNetError) {
        for (ImgEntityAccessProxy proxy : proxyData) {
            proxy.setAccess(0);
        }
        List<GalleryItem> items = proxyData != null && !proxyData.isEmpty()
                ? ArtifactMerger.wrapProxies(proxyData)
                : null;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            showData(items, refresh, hasNetError);
        } else {
            List<GalleryItem> finalItems = items;
            mainHandler.post(
                    () -> dispatchData(finalItems, refresh, hasNetError));
        }

        if (isNewCategory && CategoryListLoader.lastLoadTime > 0) {
            PbnAnalyze.PerfTracker.logPicListFirstReq(
                            System.currentTimeMillis() - CategoryListLoader.lastLoadTime);
        }

        PbnAnalyze.PerfTracker.logPicListReq(
                        System.currentTimeMillis() - loadStartTime);
    }

    private void dispatchData(
            List<GalleryItem> data, boolean refresh, boolean hasNetError) {
        showData(data, refresh, hasNetError);
    }

    /**
     * Stops if the fragment is detached or has no adapter. An empty refresh clears the list and
     * shows retry (on a network error) or the empty view. An empty page load only hides the
     * indicators and footer, keeping the list. Non-empty data appends or replaces.
     */
    private void showData(
            List<GalleryItem> data, boolean refresh, boolean hasNetError) {
        if (isDetached()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (data == null || data.size() == 0) {
            hasLoadedItems = false;

            if (refresh) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                if (hasNetError) {
                    setEmptyVisible(false);
                    setProgressVisible(false);
                    setRetryVisible(true);
                } else {
                    setEmptyVisible(true);
                    setProgressVisible(false);
                    setRetryVisible(false);
                }
            } else {
                setProgressVisible(false);
                setEmptyVisible(false);
                setRetryVisible(false);
                setLoadingShown(false);
            }
            return;
        }

        setEmptyVisible(false);
        setProgressVisible(false);
        setRetryVisible(false);

        // The item animator is removed during the range insert and put back on the recycler's next
        // post, so appended items appear without animation.
        if (!refresh) {
            setLoadingShown(false);
            Logger.debug(TAG, "insert " + data.size());
            int currentSize = adapter.getItemCount();
            int added = data.size();
            adapter.getItems().addAll(data);

            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            recyclerView.setItemAnimator(null);
            adapter.notifyItemRangeInserted(currentSize, added);
            recyclerView.post(
                    () -> restoreItemAnimator(animator));
            hasLoadedItems = true;
        } else {
            adapter.getItems().clear();
            adapter.getItems().addAll(data);
            adapter.notifyDataSetChanged();
            if (galleryHelper != null) {
                galleryHelper.requestRefresh();
            }
            hasLoadedItems = true;
        }
    }

    private void restoreItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /**
     * Does nothing without an activity or when the state is unchanged. The footer is added only if
     * it has no parent yet, so it cannot be attached twice.
     */
    protected void setLoadingShown(boolean loadingShown) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (loadingShown == this.isLoadingShown) {
            return;
        }
        this.isLoadingShown = loadingShown;
        if (loadingShown) {
            if (footerView.getParent() != null) {
                return;
            }
            headerAdapter.addFooterView(footerView);
        } else {
            headerAdapter.removeFooterView(footerView);
        }
    }

    /**
     * Logs -1 for the request timings to mark a failure, then posts the UI handling to the main
     * thread.
     */
    protected void onLoadError(boolean refresh) {
        if (isNewCategory && CategoryListLoader.lastLoadTime > 0) {
            PbnAnalyze.PerfTracker.logPicListFirstReq(-1L);
        }
        PbnAnalyze.PerfTracker.logPicListReq(-1L);
        mainHandler.post(
                () -> onRequestFailed(refresh));
    }

    /**
     * Retry appears only for a failed refresh when no items have loaded since the last reset. A
     * failed refresh then clears hasLoadedItems, so if a list was loaded, the first failed refresh
     * shows no retry and the second one does.
     */
    private void onRequestFailed(boolean refresh) {
        if (isDetached()) {
            return;
        }
        setEmptyVisible(false);
        setProgressVisible(false);
        setLoadingShown(false);
        if (refresh && !hasLoadedItems) {
            setRetryVisible(true);
        }
        if (refresh) {
            hasLoadedItems = false;
        }
    }

    /**
     * Has no activity or attach check, so it relies on initViews having set progressView.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is inflated once and reused, and added only when it has no parent. Its top
     * margin is s220 on tablets; on phones it is s10 here and s90 in the theme-detail fragment.
     */
    private void setEmptyVisible(boolean visible) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (visible) {
            if (this.emptyView == null) {
                this.emptyView =
                        LayoutInflater.from(getContext())
                                .inflate(
                                        R.layout.view_gallery_empty, contentContainer, false);
            }
            if (this.emptyView.getParent() == null) {
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                if (this.getClass() != LibraryThemeDetailGirlFragment.class) {
                    params.topMargin =
                            getResources()
                                    .getDimensionPixelSize(
                                            AppUtils.isTablet(getActivity())
                                                    ? R.dimen.s220
                                                    : R.dimen.s10);
                } else {
                    params.topMargin =
                            getResources()
                                    .getDimensionPixelSize(
                                            AppUtils.isTablet(getActivity())
                                                    ? R.dimen.s220
                                                    : R.dimen.s90);
                }
                contentContainer.addView(this.emptyView, params);
            }
        } else if (this.emptyView != null && this.emptyView.getParent() != null) {
            contentContainer.removeView(this.emptyView);
        }
    }

    /**
     * The retry view is inflated once, with its button background taken from the current skin at
     * that moment. The click listener is set each time the view is attached, and the view uses the
     * same margins as the empty view in this class.
     */
    private void setRetryVisible(boolean visible) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (visible) {
            if (retryView == null) {
                retryView =
                        LayoutInflater.from(getContext())
                                .inflate(
                                        R.layout.layout_gallery_try_again,
                                        contentContainer,
                                        false);
                View retryBtn = retryView.findViewById(R.id.btn_try_again);
                retryBtn.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            if (retryView.getParent() == null) {
                TextView tipsTextView = retryView.findViewById(R.id.tv_retry_tips);
                retryView
                        .findViewById(R.id.btn_try_again)
                        .setOnClickListener(
                                this::onRetryClick);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin =
                        getResources()
                                .getDimensionPixelSize(
                                        AppUtils.isTablet(getActivity())
                                                ? R.dimen.s220
                                                : R.dimen.s10);
                contentContainer.addView(retryView, params);
            }
        } else if (retryView != null && retryView.getParent() != null) {
            contentContainer.removeView(retryView);
        }
    }

    private void onRetryClick(View v) {
        reloadData();
    }

    /**
     * Handles a user retry. It reports the list-request end on the first retry only, swaps the
     * empty and retry views for the spinner, and requests a refresh from position 0 marked as a
     * user click.
     */
    private void reloadData() {
        requestCount++;
        if (!hasReportedRequest && requestCount >= 1) {
            hasReportedRequest = true;
            ListRequestAnalyze.reportEnd();
        }
        setEmptyVisible(false);
        setRetryVisible(false);
        setProgressVisible(true);
        requestData(0, true, true);
    }

    /**
     * Refresh requests re-read the hidden mode (1 means hidden) and record whether the network is
     * down. A page request while online at the last refresh stops, and removes the footer, if the
     * network has dropped since then. Page requests after an offline refresh go ahead in offline
     * mode.
     */
    protected void requestData(int itemPos, boolean refresh, boolean isUserClick) {
        if (category == null) {
            return;
        }
        if (refresh) {
            isSettingsHidden =
                    SettingsPrefs.getHiddenMode() == 1;
        }
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getContext());
        if (refresh) {
            isOffline = !networkAvailable;
        } else {
            if (!isOffline) {
                if (!networkAvailable) {
                    setLoadingShown(false);
                    return;
                }
            }
        }
        boolean isRequestDiagnose = false;
        // Only user-triggered requests can ask for diagnosis. Setting diagnoseDisabled when it is
        // granted stops later requests from asking again.
        if (isUserClick) {
            boolean diagnose = ListRequestAnalyze.shouldDiagnose();
            if (diagnose) {
                isRequestDiagnose = true;
                ListRequestAnalyze.diagnoseDisabled = true;
            }
        }
        loadController.loadData(category, itemPos, refresh, isOffline, isRequestDiagnose);
    }

    /**
     * 找到当前可见区域中与动画标记图片对应的 Holder，并播放动画。
     */
    protected void animateCurrentItem() {
        // Skips when not visible, when there is no layout manager, or when the splash animator has
        // no tag.
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
            // Stops if the last visible position is beyond the adapter's item count.
            if (lastVisible > adapter.getItemCount()) {
                return;
            }
            LibraryGalleryGirlHolder mHolder = null;
            String imageId = SplashAnimator.getInstance().getTag(true);
            if (HtmlUtils.isEmpty(imageId)) {
                return;
            }
            // The loop starts at firstVisible plus the header count and reads items at i minus
            // that count. With one header and firstVisible 0, it starts at i = 1 and checks item
            // 0, looking up the holder at position i.
            int headerOffset = headerAdapter.getHeaderViewsCount();
            for (int i = firstVisible + headerOffset; i <= lastVisible; i++) {
                if (i >= adapter.getItemCount()) {
                    break;
                }
                if (imageId.equals(adapter.getItems().get(i - headerOffset).entity.getId())) {
                    Logger.debug(TAG, "startColorMatrixAnimation " + "id:" + imageId);
                    RecyclerView.ViewHolder viewHolder =
                            recyclerView.findViewHolderForAdapterPosition(i);
                    mHolder = (LibraryGalleryGirlHolder) viewHolder;
                    break;
                }
            }
            if (mHolder == null) {
                return;
            }
            // playAnimation runs on the found holder's image and root views; nothing plays if no
            // visible item matched.
            playAnimation(mHolder.imageView, mHolder.rootLayout);
        }
    }

    /**
     * Because && binds tighter than ||, the navigator gets every result for request 10001, but for
     * 10003 only when the result code is 17 or 16.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001
                || requestCode == 10003
                        && (resultCode == 17
                                || resultCode == 16)) {
            ColorPageNavigator.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBindView(View view) {}

    public void onBindContainer(ViewGroup parent) {}

    /**
     * Called from initViews with whichever background image view stayed visible.
     */
    public void onBindBackground(ImageView bgImageView) {}
}
