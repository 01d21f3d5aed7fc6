/*
 * Shows a horizontally scrolling, two-row grid of daily images inside a list row, with the day's
 * pick as a title item at the front, paged loading, a countdown footer and a see-all button.
 * onPrepare registers the event listeners and creates the loader and ticker, onViewReady builds
 * the adapter, layout manager and scroll listeners, and onFirstBind shows the preloaded images or
 * requests page 0. Loader results pass through handleNewImages, which builds items and posts
 * applyItems to replace or append them. onLoadFinished posts onLoadDone, which hides the loading
 * states and may add the see-all footer. The adapter's item list is shared state: broadcasts,
 * color events, cloud sync and paging all read and mutate it, and onReset, onRelease and onRecycle
 * tear it down.
 */
package com.minovex.business.daily.everydayimg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.daily.base.DailyImageHandler;
import com.minovex.business.daily.util.DailyFooterUtils;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.everydayimg.adapter.EverydayImgAdapter;
import com.minovex.business.daily.everydayimg.model.LoadingMoreItem;
import com.minovex.business.daily.everydayimg.model.SeeAllItem;
import com.minovex.business.daily.everydayimg.details.EverydayImgDetailsActivity;
import com.minovex.business.daily.everydayimg.holder.EverydayImgHolder;
import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyListItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.daily.everydayimg.other.DailyTimeTicker;
import com.minovex.business.daily.everydayimg.other.MonthGrouper;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.MainPageTabItems;
import com.minovex.business.rateus.RateUsManager;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.model.FlashSignal;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.Cancelable;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DailyItemListEverydayImgBinding;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.restful.bean.TomorrowResp;
import com.minovex.ui.widget.RubikTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row handler for the daily image strip; it is also the adapter's click listener for title and
 * image taps.
 */
public class OldDailyItem extends DailyImageHandler implements EverydayImgAdapter.ItemClickListener {
    private static final String TAG = "OldDailyItem2_a";
    /**
     * Replaced on every onUpdate and onFirstBind; most methods dereference it, so they can only do
     * their work after the row has been bound.
     */
    protected DailyItemListEverydayImgBinding binding;

    /**
     * onPrepare reads this int from the fragment arguments; a value equal to FROM_TYPE_HOME sets
     * fromTodayPage.
     */
    public static final String FROM_TYPE_KEY = "from_type";
    public static final int FROM_TYPE_HOME = 2;

    protected EverydayImgAdapter adapter;
    protected GridLayoutManager layoutManager;
    private CategoryEntity category;
    private CloudUserReceiver cloudUserReceiver;
    protected DailyTimeTicker timeTicker;

    /**
     * Set once by loadDefault and never cleared here; until it is set, onResume will not reload
     * and setPrimary leaves the ticker alone.
     */
    private boolean defaultLoaded;
    private boolean reloadOnResume;
    /**
     * Last value given to setPrimary; onResume and the color-change handler consult it.
     */
    private boolean primary;
    /**
     * Pairs each startDailyTimer with exactly one stopDailyTimer across onResume, onPause and
     * setPrimary, so a second start without a stop does not happen.
     */
    private boolean showTimerStarted;
    /**
     * True between onViewReady and onReset; setPrimary only changes content visibility while it is
     * set.
     */
    private boolean viewReady;
    private GalleryLoader galleryLoader;

    /**
     * The row's image loader: cancel() drops the results of loads already running, until the next
     * load starts; destroy() also forgets the loaded count.
     */
    private abstract static class GalleryLoader extends ImageGalleryLoader {
        /**
         * volatile so a write made by cancel() on one thread is seen by a callback that runs on
         * another.
         */
        volatile boolean cancelled;

        /**
         * Clears the flag before each load, so a load started after a cancel() delivers its
         * results again.
         */
        @Override
        public void loadData(CategoryEntity category, int pageIndex, boolean reset, boolean dbOnly, boolean requestAnalyze) {
            cancelled = false;
            super.loadData(category, pageIndex, reset, dbOnly, requestAnalyze);
        }

        /**
         * Also clears the loader's loading state; the scroll listener and loadMoreIfNeeded return
         * early while getLoading() is true, so leaving it set would stop all further paging.
         */
        void cancel() {
            cancelled = true;
            setLoading(false);
        }

        /**
         * With the loaded count at 0, the next loadMoreIfNeeded asks for page 1.
         */
        void destroy() {
            setLoadedCount(0);
        }
    }
    /**
     * Decided afresh on each page-0 request in requestPage and then passed as the dbOnly flag for
     * every later page.
     */
    private boolean offline;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager broadcastManager;
    /**
     * Each entry is cancelled and the set emptied in onReset.
     */
    private Set<Cancelable> pendingTasks = new HashSet<>();
    /**
     * Highest completely visible position seen while scrolling, -1 before any scroll;
     * clearPendingAction turns it into an image count for analytics.
     */
    protected int maxVisibleItem = -1;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private View tomorrowView;
    private TextView timeText;
    private Disposable disposable;
    private ColorImgObservable colorObservable;
    /**
     * Written by the month-label scroll listener and read by monthUpdater to pick the item whose
     * month is shown.
     */
    private int firstVisiblePos;
    /**
     * claimedBeforeDetails snapshots the claim state when the details screen opens, and
     * onResultReceived compares it with the state on return.
     */
    private boolean claimedBeforeDetails;
    private boolean detailsChanged;
    private boolean fromTodayPage;
    /**
     * Time of the last accepted image click, used by onImageClicked to drop clicks within
     * CLICK_INTERVAL.
     */
    private long lastClickTime;
    /**
     * Images handed in by the creator; onFirstBind shows these instead of loading page 0 when the
     * list is non-empty.
     */
    private List<ImgEntityAccessProxy> initialImages;
    public static final String ACTION_SLIDE_TO_TOP = "slide_to_top";

    /**
     * Builds the see-all click handler and starts listening for cloud user changes right away;
     * syncEntities returns early while no adapter exists, so early cloud events are harmless.
     */
    public OldDailyItem(Activity activity, BaseFragment fragment, List<ImgEntityAccessProxy> images) {
        super(activity, fragment);
        initialImages = images;
        moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeAnalytics.getInstance()
                             .logEventLegacy("daily", "click", "all");

                PbnAnalyze.NewDailyScreen.logActionEvent("daily");

                // Recording the claim state before opening the details screen lets
                // onResultReceived reload only when a claim was made or undone there.
                claimedBeforeDetails = DailyPrefs.isClaimedToday();
                EverydayImgDetailsActivity.start(fragment, REQUEST_CODE_DETAILS);
                detailsChanged = false;
            }
        };

        initCloudObserver(activity);
    }

    /**
     * Stops any earlier receiver before creating a new one, so at most one CloudUserReceiver from
     * this handler is listening.
     */
    private void initCloudObserver(Context context) {

        if (cloudUserReceiver != null) {
            cloudUserReceiver.stopListening();
        }
        cloudUserReceiver = new CloudUserReceiver(context) {

            @Override
            protected void onUserSyncDone() {
                // Sync and user change re-attach artifacts to the current items; only a deleted
                // user triggers a full reload from page 0.
                syncEntities();
            }

            @Override
            protected void onUserChanged(String preUserId) {
                syncEntities();
            }

            @Override
            protected void onUserDeleted() {
                reloadData();
            }
        };
        cloudUserReceiver.startListening();
    }

    /**
     * Collects the ImgEntity of each plain image item and of the title item's nested image,
     * skipping a title with no item, hands them to ArtifactMerger.attachArtifacts and redraws the
     * whole list. Any exception is printed and dropped, so a failed merge leaves the list as it
     * was.
     */
    private void syncEntities() {
        try {
            if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) return;

            List<DailyListItem> items = adapter.getItems();
            List<ImgEntity> entities = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                DailyListItem dailyItem = items.get(i);
                ImgEntity entity = null;
                if (dailyItem instanceof DailyImgItem) {
                    entity = (((DailyImgItem) dailyItem).image);
                }else if (dailyItem instanceof DailyStatusItem) {
                    DailyStatusItem titleItem = (DailyStatusItem) dailyItem;
                    if (titleItem.item != null) {
                        entity = titleItem.item.image;
                    }
                }
                if (entity != null) {
                    entities.add(entity);
                }
            }
            ArtifactMerger.attachArtifacts(entities);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected View.OnClickListener moreClickListener;
    public static final int REQUEST_CODE_DETAILS = 123;
    /**
     * Stores the binding passed in on each rebind so later calls use the current views, then wires
     * the see-all button again.
     */
    @Override
    protected void onUpdate(ViewDataBinding viewBinding, int position) {
        binding = (DailyItemListEverydayImgBinding) viewBinding;
        setupMoreButton();
    }

    /**
     * Does nothing until initAdapter has inflated the title stub into monthLayout. The see-all
     * text takes the current skin's accent color on each call, so a skin change shows up on the
     * next bind.
     */
    private void setupMoreButton() {
        if (monthLayout != null) {
            View moreBtn = monthLayout.findViewById(R.id.tv_more);
            RubikTextView seeAllTv = monthLayout.findViewById(R.id.see_all_rt);
            seeAllTv.setTextColor(PbnApplicationLike.getInstance().getResources().getColor(SkinManager.getInstance()
                                                                                                    .getCurrentSkin()
                                                                                                    .getAccentColor()));
            if (moreBtn != null) {
                moreBtn.setOnClickListener(moreClickListener);
            }
        }
    }

    @Override
    protected void onFirstBind(ViewDataBinding viewBinding, int position) {
        // Stored before calling super so that any overridden hooks run by the base first-bind
        // already see this binding.
        binding = (DailyItemListEverydayImgBinding) viewBinding;
        super.onFirstBind(binding, position);

        // Sets the move duration of the animator attached at this moment to 0.
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setMoveDuration(0);
        }
        try {
            // Preloaded images go through the same path as a page-0 load (fromCache true), so the
            // first becomes the title item and the list is replaced.
            if (initialImages != null && !initialImages.isEmpty()) {
                handleNewImages(initialImages, true, offline);
                setLoading(false);

                // A preload shorter than one page means there is nothing more to fetch, e.g. 25
                // images against PAGE_SIZE 40 marks the end and stops scroll paging.
                if (initialImages.size() < PAGE_SIZE) {
                    galleryLoader.setReachedEnd(true);
                }
            } else {
                setLoading(false);
                loadDefault();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupMoreButton();
    }


    @Override
    public void onPrepare(@Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, hence the isRegistered
        // check.
        super.onPrepare(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getFragmentArguments() != null) {
            fromTodayPage = getFragmentArguments().getInt(FROM_TYPE_KEY) == FROM_TYPE_HOME;
        }

        // Must run before any requestPage, which returns without loading while category is null.
        loadCategory();

        Activity ctx = getActivity();
        if (ctx != null) {
            broadcastManager = LocalBroadcastManager.getInstance(ctx);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_SLIDE_TO_TOP);
            filter.addAction("renewStepOkey");
            // ACTION_SLIDE_TO_TOP scrolls back to the start; "renewStepOkey" carrying a non-empty
            // "key_imgid" redraws only the first item whose image id matches, including the title
            // item's nested image.
            receiver = new BroadcastReceiver() {
                @Override public void onReceive(Context context, Intent intent) {
                    if (ACTION_SLIDE_TO_TOP.equals(intent.getAction())) {
                        binding.recyclerView.smoothScrollToPosition(0);
                    } else if ("renewStepOkey".equals(intent.getAction())) {
                        if (adapter != null) {
                            String id = intent.getStringExtra("key_imgid");
                            if (!TextUtils.isEmpty(id)) {
                                List<DailyListItem> items = adapter.getItems();
                                for (int i = 0; i < items.size(); i++) {
                                    DailyListItem item = items.get(i);
                                    ImgEntity en = null;
                                    if (item instanceof DailyImgItem) {
                                        en = ((DailyImgItem) item).image;
                                    } else if (item instanceof DailyStatusItem) {
                                        final DailyStatusItem statusItem = (DailyStatusItem) item;
                                        if (statusItem.item != null) {
                                            en = statusItem.item.image;
                                        }
                                    }
                                    if (en != null && TextUtils.equals(en.getId(), id)) {
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            };
            broadcastManager.registerReceiver(receiver, filter);
        }
        // Both callbacks are dropped while cancelled is set, so results of a load cancelled by
        // onReset or onRelease never reach the adapter.
        galleryLoader = new GalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> list, boolean fromCache, boolean reachEnd) {
                if (!cancelled) handleNewImages(list, fromCache, reachEnd);
            }

            @Override
            protected void onLoadFinished(boolean fromCache) {
                if (!cancelled) scheduleLoad(fromCache);
            }
        };
        // Makes each loader page PAGE_SIZE items, the same size onFirstBind uses to decide whether
        // the preload was the last page.
        galleryLoader.setPageSizeOverride(PAGE_SIZE);
        // The ticker gets refreshTask (reloadData) and feeds each hour/minute/second tick into the
        // footer countdown.
        timeTicker = new DailyTimeTicker(fragment, refreshTask, (hour, min, second) -> {
            updateCountdown(hour, min, second);
        });
        refreshTomorrowView();
    }

    /**
     * Takes the currently selected category from CategoryListLoader; a null result makes
     * requestPage do nothing.
     */
    private void loadCategory() {
        category = CategoryListLoader.getInstance().findSelectedCategory();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshTomorrowView();

        // The daily show timer starts only while this row is primary and not already timing.
        if (primary && !showTimerStarted) {
            showTimerStarted = true;
            ColorPageShowAnalyzeHelper.startDailyTimer();
        }

        // A reload on resume only happens after the first load has been made.
        if (defaultLoaded && reloadOnResume) {
            reloadOnResume = false;
            reloadData();
        }

        // The rate-us prompt is considered only when this tab is the one shown.
        if (isCurrentTab()) {
            RateUsManager.showIfNeeded("daily_page", handler, fragment);
        }

        if (adapter != null) {
            adapter.resumeTitle();
        }

    }

    /**
     * ViewStubProxy.getViewStub returns null once the stub is inflated, so the footer is inflated
     * once and starts hidden; applyItems and onTitleClick make it visible. The ticker then checks
     * for a date change, pushes the current time and starts.
     */
    protected void refreshTomorrowView() {
        if (binding != null && binding.tomorrowStub != null) {
            ViewStub viewStub = binding.tomorrowStub.getViewStub();
            if (viewStub != null) {
                Log.i("cml", "inflate view stub");
                tomorrowView = viewStub.inflate();
                timeText = tomorrowView.findViewById(R.id.tv_time);
                DailyFooterUtils.setTomorrowTip(tomorrowView);
                tomorrowView.setVisibility(View.GONE);
            }
        }
        if (timeTicker != null) {
            timeTicker.checkDateChanged();
            timeTicker.dispatchTime();
            timeTicker.start();
        }
    }

    @Override
    public void onPause() {
        // Each step mirrors onResume: the ticker stops, the show timer stops if it was running,
        // and the title animation pauses.
        super.onPause();

        if (timeTicker != null) {
            timeTicker.stop();
        }

        if (showTimerStarted) {
            showTimerStarted = false;

            ColorPageShowAnalyzeHelper.stopDailyTimer();
        }


        if (adapter != null) {
            adapter.pauseTitle();
        }

    }

    /**
     * Keeps the maximum, e.g. scrolling to position 12 and back to 5 leaves 12.
     */
    private void updateMaxVisible(int lastVisibleItem) {
        if (lastVisibleItem > maxVisibleItem) {
            maxVisibleItem = lastVisibleItem;
        }
    }

    /**
     * Page size given to the loader and the threshold in onFirstBind for treating the preload as
     * the whole list.
     */
    public static int PAGE_SIZE = 40;
    /**
     * Single instances, created on first use, so the same object is added to and removed from the
     * item list.
     */
    LoadingMoreItem loadMoreItem;
    SeeAllItem noMoreItem;

    @Override
    public void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before the layout manager, whose span lookup queries it, and
        // before the item click listener is set.
        initAdapter(view);
        initLayoutManager();
        adapter.setItemClickListener(this);
        // Caps the recycled view pool at 16 holders for each of these two view types.
        binding.recyclerView.getRecycledViewPool()
                  .setMaxRecycledViews(1073741823, 16);


        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setMoveDuration(MOVE_DURATION);
        binding.recyclerView.setItemAnimator(defaultItemAnimator);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.getRecycledViewPool()
                  .setMaxRecycledViews(1073741826, 16);

        // Paging trigger: once the last completely visible position plus one reaches the item
        // count, the next page is requested. For example with 40 items and position 39 fully
        // visible, 40 >= 40 fires. The call is posted because RecyclerView forbids changing
        // adapter data inside a scroll callback, and loadMore notifies a data change via
        // toggleHeader.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                setFirstVisible(firstCompletelyVisibleItemPosition);

                updateMaxVisible(lastVisibleItem);

                // No new request while one is running or after the last page was reached.
                if (galleryLoader.getLoading()) {
                    return;
                }
                if (galleryLoader.getReachedEnd()) {
                    return;
                }
                int itemCount = layoutManager.getItemCount();
                lastVisibleItem++;
                if (lastVisibleItem >= itemCount) {
                    RecyclerView.OnScrollListener listener = this;
                    handler.post(() -> loadMore());
                }
            }

            private void loadMore() {
                loadMoreIfNeeded(true);
            }
        });
        viewReady = true;
        // Content stays hidden behind the loading view until the first items arrive.
        binding.contentLayout.setVisibility(View.INVISIBLE);
        setLoading(true);
        subscribeColorChanges();

    }

    /**
     * The title animation runs only when scrolling stops at the very start (first visible position
     * 0 or -1); dragging, or stopping further along, pauses it. SETTLING leaves it unchanged.
     */
    public void handleScrollState(int newState) {
        try {
        if (adapter == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (firstVisibleItem > 0) {
                adapter.pauseTitle();
            } else {
                adapter.resumeTitle();
            }
        } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            adapter.pauseTitle();

        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 until the first scroll, so an idle state before any scroll resumes the title.
     */
    private int firstVisibleItem = -1;

    public void setFirstVisible(int firstCompletelyVisibleItemPosition) {
        this.firstVisibleItem = firstCompletelyVisibleItemPosition;
    }

    private TextView monthText;
    Runnable monthUpdater;
    private View monthLayout;

    /**
     * Inflates the title stub once (getViewStub is null afterwards) to get the month label, and
     * adds a second scroll listener that runs monthUpdater synchronously on every scroll.
     */
    protected void initAdapter(View view) {
        adapter = new EverydayImgAdapter(getContext());

        adapter.setOnSeeAllClickListener(moreClickListener);
        ViewStub viewStub = binding.titleStub.getViewStub();
        if (viewStub != null) {
            monthLayout = viewStub.inflate();
            monthText = monthLayout.findViewById(R.id.tv_month);
        }

        // Updates the month label for the first visible item: it returns when the position is
        // unchanged or negative, resolves a title item to its nested image item, and skips when
        // the formatted month equals the last one shown. For example, scrolling within the same
        // month changes nothing; crossing into a new month sets the text with a 500 ms fade-in.
        monthUpdater = new Runnable() {
            AlphaAnimation in;
            private String lastText;
            int lastPosition = -999;

            @Override public void run() {
                if (lastPosition == firstVisiblePos) {
                    return;
                }
                if (firstVisiblePos < 0) {
                    return;
                }

                lastPosition = firstVisiblePos;

                // Layout positions index the adapter's item list directly, so the two must stay in
                // step.
                DailyListItem item = adapter.getItems().get(firstVisiblePos);
                DailyImgItem currentItem = null;
                if (item instanceof DailyImgItem) {
                    currentItem = (DailyImgItem) item;
                } else if (item instanceof DailyStatusItem) {
                    currentItem = ((DailyStatusItem) item).item;
                }

                if (currentItem == null) {
                    return;
                }



                String text = MonthGrouper.formatMonth(currentItem);
                if (TextUtils.equals(text, lastText)) {
                    return;
                }
                lastText = text;
                showMonthText(text);
            }

            private void showMonthText(String text) {
                try {
                    // One fade-in animation is created on first use and reused for every change;
                    // exceptions while showing the text are dropped.
                    if (in == null) {
                        in = new AlphaAnimation(0, 1);
                        in.setDuration(500);
                    }
                    monthText.setText(text);
                    monthText.startAnimation(in);
                } catch (Exception e) {
                }

            }
        };
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                
                monthUpdater.run();
            }
        });
    }

    /**
     * With a horizontal orientation the two spans are rows: a single-span item takes one cell of a
     * column of two, and a two-span item fills a whole column. For example the title at position 0
     * fills the first column, then images pair up top and bottom in the columns after it.
     */
    protected void initLayoutManager() {
        layoutManager = new GridLayoutManager(getActivity(), 2);

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position);
                // Position 0 always fills a whole column, whatever its view type. Of the other
                // types only TYPE_IMAGE takes a single cell, and every other type fills a column.
                if (position == 0) {
                    return 2;
                }
                if (itemType == EverydayImgAdapter.TYPE_IMAGE) {
                    return 1;
                }
                if (itemType == EverydayImgAdapter.TYPE_MONTH) {
                    return 2;
                }
                if (itemType == EverydayImgAdapter.TYPE_PLACE) {
                    return 2;
                }
                return 2;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Keeps item state in step with coloring events: a mode change updates the matching entity
     * and, for the splash animator's image, runs or defers the color animation; a save copies the
     * work's progress. Only the first matching item is changed in each case.
     */
    private void subscribeColorChanges() {
        colorObservable = new ColorImgObservable(getActivity()) {
            @Override
            protected void onImgModeChanged(String id, int mode, String quotes) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageChanged start DailyItemOld");
                List<DailyListItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    DailyListItem item = items.get(i);
                    if (item instanceof DailyImgItem || item instanceof DailyStatusItem) {
                        ImgEntity entity;
                        if (item instanceof DailyStatusItem) {
                            entity = ((DailyStatusItem) item).item.image;
                        } else {
                            entity = ((DailyImgItem) item).image;
                        }

                        if (entity.getId()
                                  .equals(id)) {
                            // The transition plays only for the image the splash animator is
                            // tagged with and only while this row is primary; if the fragment is
                            // not resumed it is stored as pendingAction to run later.
                            if (id.equals(SplashAnimator.getInstance()
                                                        .getTag(false))) {
                                if (primary) {
                                    if (isFragmentResumed()) {
                                        refreshColorAnim();
                                        pendingAction = null;
                                    } else {
                                        pendingAction = this::onPendingRefresh;
                                    }
                                }
                            }

                            updateEntityState(entity, mode);
                            // An incoming empty quote never wipes an existing one, e.g. existing
                            // "A" with incoming "" keeps "A", while incoming "B" always replaces
                            // it.
                            if (TextUtils.isEmpty(entity.getQuotes()) || !TextUtils.isEmpty(quotes)) {
                                entity.setQuotes(quotes);
                            }

                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            private void onPendingRefresh() {
                refreshColorAnim();
            }

            @Override
            protected void onImgSaved(String id, MyWorkEntity workEntity) {
                List<DailyListItem> items = adapter.getItems();
                ImgEntity entity;

                for (int i = 0; i < items.size(); i++) {
                    DailyListItem item = items.get(i);
                    entity = null;
                    if (item instanceof DailyImgItem) {
                        entity = ((DailyImgItem) item).image;
                    }
                    else if (item instanceof DailyStatusItem) {
                        entity = ((DailyStatusItem) item).item.image;
                    }
                    if (entity != null && entity.getId().equals(id)) {
                        entity.setProgress(workEntity.getProgress());
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        };
        colorObservable.register();
    }

    /**
     * Mode 3 clears the artifact url, sets artifact state 0 and progress -1; mode 2 sets only
     * artifact state 2; any other mode leaves the entity as it was.
     */
    private static void updateEntityState(ImgEntity entity, int mode) {
        if (mode == 3) {
            entity.setArtifactUrl(null);
            entity.setArtifactState(0);
            entity.setProgress(-1);
        } else if (mode == 2) {
            entity.setArtifactState(2);
        }
    }

    /**
     * Returns while the end was reached or a load runs. Otherwise it optionally shows the loading
     * item and requests the page after the loaded count without reset, so results are appended,
     * e.g. a loaded count of 2 asks for page 3.
     */
    private void loadMoreIfNeeded(boolean footer) {
        if (galleryLoader.getReachedEnd() || galleryLoader.getLoading()) {
            return;
        }
        if (footer) {
            toggleHeader(true);
        }
        requestPage(galleryLoader.getLoadedCount() + 1, false, false);
    }

    /**
     * Mirrors whether loadMoreItem is in the item list, so it is added and removed at most once
     * per toggle.
     */
    private boolean loadingFooterShown;

    /**
     * A call that matches the current state does nothing; otherwise the loading item is appended
     * at the end or removed, followed by a full redraw.
     */
    protected void toggleHeader(boolean show) {
        if (activity == null) {
            return;
        }
        if (show == loadingFooterShown) {
            return;
        }
        loadingFooterShown = show;

        if (loadMoreItem == null) {
            loadMoreItem = new LoadingMoreItem();
        }
        if (show) {
            adapter.getItems()
                      .add(loadMoreItem);
            adapter.notifyDataSetChanged();
        } else {
            adapter.getItems()
                      .remove(loadMoreItem);

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Lists of fewer than 8 items get no see-all footer; otherwise the shared SeeAllItem is
     * appended at the end.
     */
    protected void addFooter() {
        if (adapter.getItemCount() < 8) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (noMoreItem == null) {
            noMoreItem = new SeeAllItem();
        }


        adapter.getItems()
                  .add(noMoreItem);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onReset() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        viewReady = false;
        if (colorObservable != null) {
            colorObservable.unregister();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (galleryLoader != null) {
            galleryLoader.cancel();
        }
        if (cloudUserReceiver != null) {
            cloudUserReceiver.stopListening();
        }

        for (Cancelable task : pendingTasks) {
            task.cancel();
        }
        pendingTasks.clear();
    }

    @Override
    public void setPrimary(boolean isPrimary) {
        // primary is recorded before the detached and hidden checks, so it always holds the latest
        // value even when the rest of the method is skipped.
        Logger.info(TAG, "onSetPrimary " + isPrimary);

        if (isPrimary) {
            HomeAnalytics.getInstance()
                         .logEvent("daily", "show", "none");
        }
        this.primary = isPrimary;
        if (isFragmentDetached()) {
            return;
        }

        if (fragment.isHidden() || fragment.isRemoving()) {
            return;
        }

        if (adapter != null) {
            adapter.setTitleAnimating(isPrimary);
        }

        // Becoming primary clears the tab dot and starts the show timer if needed; losing it stops
        // the timer and calls the onBeforeRefresh hook.
        if (isPrimary) {
            enterPage();
            if (fromTodayPage) {
                PbnAnalyze.DailyScreen.logShow();
            }

            if (!showTimerStarted) {
                showTimerStarted = true;
                ColorPageShowAnalyzeHelper.startDailyTimer();
            }

        } else {

            if (showTimerStarted) {
                showTimerStarted = false;
                ColorPageShowAnalyzeHelper.stopDailyTimer();
            }
            onBeforeRefresh();
        }

        if (viewReady) {
            // Content is shown or hidden with primary only when the main page has at least 4 tabs.
            if (binding != null && MainPageTabItems.getTabCount() >= 4) {
                binding.contentLayout.setVisibility(isPrimary ? View.VISIBLE : View.GONE);
            }
        }
        // Before the first load the ticker is left untouched; afterwards it restarts on becoming
        // primary and stops otherwise.
        if (defaultLoaded) {

            if (isPrimary) {
                refreshTomorrowView();
            } else {
                if (timeTicker != null) {
                    timeTicker.stop();
                }
            }
        }
    }

    /**
     * Empty hook for subclasses, called when the row stops being primary and from
     * clearPendingAction.
     */
    protected void onBeforeRefresh() {

    }

    protected void onRefresh() {

    }


    /**
     * Works only inside MainActivity (cast); it sets DailyPrefs.setForceAvailable(true) and hides
     * the dot on the daily tab.
     */
    private void enterPage() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;

        DailyPrefs.setForceAvailable(true);
        mainActivity.setTabDotVisible(AbVariants.dailyTab, false);
    }

    /**
     * Switches between the loading view and the content with its month label. Exceptions are
     * dropped: if binding is not set nothing changes, and if only monthLayout is missing the first
     * two views still switch before the throw.
     */
    protected void setLoading(boolean loading) {
        try {
            if (loading) {
                binding.loadingView.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.INVISIBLE);
                monthLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.loadingView.setVisibility(View.INVISIBLE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                monthLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs at most once per handler; it reloads the category first, since the selected one may
     * have changed since onPrepare.
     */
    private void loadDefault() {
        if (!defaultLoaded) {
            loadCategory();
            setLoading(true);
            defaultLoaded = true;
            requestPage(0, true, false);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();

        if (timeTicker != null) {
            timeTicker.pause();
        }
        if (galleryLoader != null) {
            galleryLoader.cancel();
            galleryLoader.destroy();
        }

        final Activity activity = getActivity();
        if (broadcastManager != null) {
            if (activity != null && !isFragmentDetached()) {
                broadcastManager.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Posts onLoadDone so the loading views change on the handler's thread after any applyItems
     * already posted.
     */
    private void scheduleLoad(boolean fromCache) {
        if (handler != null) {
            handler.post(this::onLoadDone);
        }
    }

    /**
     * Hides the loading view and the loading item; the see-all footer is added only outside the
     * today page and once the last page was reached.
     */
    private void onLoadDone() {
        setLoading(false);
        toggleHeader(false);

        if (!fromTodayPage && galleryLoader.getReachedEnd()) {
            addFooter();
        }
    }

    /**
     * Turns loaded entities into grid items and posts them to applyItems. An empty result only
     * finishes the load. Each item's date is its day index in milliseconds past the user's
     * first-create time, e.g. day 3 gives firstDay + 259,200,000; dayOfMonth comes from that
     * instant in the default time zone.
     */
    private void handleNewImages(List<ImgEntityAccessProxy> data, boolean fromCache, boolean reachEnd) {
        if (data == null || data.isEmpty()) {
            scheduleLoad(fromCache);
            return;
        }

        long firstDay = UserTimestamp.getFirstCreateTime();
        List<DailyImgItem> items = new LinkedList<>();
        boolean isClaimed = DailyPrefs.isClaimedToday();

        Calendar calendar = Calendar.getInstance();
        int i = 0;
        DailyStatusItem statusItem = null;
        for (ImgEntity entity : data) {
            DailyImgItem item = new DailyImgItem();

            item.image = entity;
            item.timestamp = item.image.getDay() * 86400_000L + firstDay;
            calendar.setTimeInMillis(item.timestamp);
            item.dayOfMonth = calendar.get(Calendar.DATE);

            // the first image of the first page becomes the title item
            if (i == 0) {
                // Only on a load from page 0 (fromCache, whose result applyItems shows with its
                // title, even when the loader chained more pages into it) does the first image
                // become the title item. It is left out of the grid items. On later pages
                // statusItem stays null.
                if (fromCache) {
                    statusItem = new DailyStatusItem();
                    statusItem.item = item;
                    i++;
                    // Once today's image is claimed the title is selected and locked (isUnlocked
                    // false); unclaimed, it is unlocked and unselected.
                    if (isClaimed) {
                        statusItem.isUnlocked = false;
                        statusItem.isSelected = true;
                    } else {
                        statusItem.isUnlocked = true;
                        statusItem.isSelected = false;
                    }
                    continue;
                }
            }
            items.add(item);
            i++;
        }

        DailyStatusItem finalStatusItem = statusItem;
        handler.post(() -> applyItems(fromCache, items, finalStatusItem));
    }

    /**
     * A reset load (fromCache) replaces all items and inserts the title; statusItem is never null
     * on this path because handleNewImages always fills it from the first entity. The tomorrow
     * footer shows only when the title is not unlocked. Otherwise the loading item is removed
     * first and the new items appended, e.g. 50 items then 40 more notify an insert of 40 at
     * position 50.
     */
    private void applyItems(boolean fromCache, List<DailyImgItem> items, DailyStatusItem statusItem) {
        if (adapter == null) {
            return;
        }

        setLoading(false);
        if (fromCache) {
            adapter.clearItems();
            adapter.addImageItems(items);
            adapter.insertTitle(statusItem);

            adapter.notifyDataSetChanged();
            if (tomorrowView != null) {
                tomorrowView.setVisibility(statusItem.isUnlocked ? View.GONE : View.VISIBLE);
            }
            if (monthUpdater != null) {
                monthUpdater.run();
            }
        } else {
            toggleHeader(false);
            Logger.info(TAG, "insert " + items.size());
            int itemCountBeforeInsert = adapter.getItemCount();
            adapter.addImageItems(items);
            int newCount = adapter.getItemCount() - itemCountBeforeInsert;
            adapter.notifyItemRangeInserted(itemCountBeforeInsert, newCount);
        }
    }


    /**
     * Handed to the ticker, which uses it to reload the list from page 0.
     */
    private Runnable refreshTask = this::reloadData;

    /**
     * A page-0 request (fromCache true) re-decides offline from current connectivity; later pages
     * are skipped when online mode has lost the network, and in offline mode they load from the
     * database only. For example, a first load without network keeps later pages database-only
     * even after the network returns, until the next page-0 request.
     */
    private void requestPage(int page, boolean fromCache, boolean shouldNotify) {
        if (category == null) {
            return;
        }

        if (disposable != null) {
            disposable.dispose();
        }

        boolean available = NetworkUtils.isNetworkAvailable(getActivity());
        if (fromCache) {
            offline = !available;
        } else if (!offline && !available) {
            return;
        }
        galleryLoader.loadData(category, page, fromCache, offline, false);
    }

    @Override
    protected void clearPendingAction(ImgEntity entity) {
        onBeforeRefresh();
        ImgClassifyEntity classify = new ImgClassifyEntity();
        classify.setClassify(5);
        classify.setUpdateTime(System.currentTimeMillis());
        ColorImageRepository.getInstance()

                            .insertClassifyAsync(classify)
                            .subscribe();

        if (maxVisibleItem > 0) {
            int showFromPos = adapter.countImagesBefore(maxVisibleItem);
            ColorPageShowAnalyzeHelper.begin(entity.getId(), ColorPageShowAnalyzeHelper.ShowFrom.DAILY, showFromPos);
        }
    }

    private static final long CLICK_INTERVAL = 1000L;

    /**
     * 0 while no adapter exists, e.g. after onRecycle.
     */
    protected int getItemWidth() {
        if (adapter != null) {
            return adapter.itemWidth;
        }
        return 0;
    }


    @Override
    protected void onPositionChanged(int position) {
        adapter.notifyItemChanged(position);
    }


    private static final int MOVE_DURATION = 450;

    /**
     * Plays the color transition on the splash animator's tagged image only if that item is a
     * plain image item within the visible range of an attached, shown fragment; title items are
     * never matched.
     */
    private void refreshColorAnim() {
        if (isFragmentDetached()) {
            return;
        }
        if (fragment.isHidden() || fragment.isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Positions past the item count mean the layout and the item list are out of step, so
        // nothing is played.
        if (lastVisibleItemPosition > adapter.getItemCount()) {
            return;
        }
        EverydayImgHolder targetHolder = null;

        String tag = SplashAnimator.getInstance()
                                   .getTag(true);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition && i < adapter.getItemCount(); i++) {
            DailyListItem item = adapter.getItems()
                                        .get(i);

            if (item instanceof DailyImgItem) {
                DailyImgItem data = (DailyImgItem) item;
                if (tag.equals(data.image.getId())) {
                    Logger.info(TAG, "startColorMatrixAnimation id:" + tag);
                    targetHolder = (EverydayImgHolder) binding.recyclerView.findViewHolderForAdapterPosition(i);
                    break;
                }
            }
        }
        if (targetHolder == null) {
            return;
        }

        playTransitionAnimation(targetHolder.imageView, targetHolder.cardTestLayout);

    }

    @Override
    public void onTitleClick(boolean isTomorrow, boolean isClaimed, DailyImgItem imgItem, EverydayImgTitleHolder holder) {
        HomeAnalytics.getInstance()
                     .logEventLegacy("daily", "click", "big_pic");

        if (isFragmentDetached()) {
            return;
        }
        if (isTomorrow && !isClaimed) {
            if (!holder.isReady()) {
                ToastUtils.showShortToastCentered(
                        PbnApplicationLike.getInstance()
                                           .getResources()
                                           .getString(R.string.today_image_not_ready));
                Logger.info(TAG, "not ready");
                return;
            }
            DailyStatusItem itemTitle = adapter.getTitleItem();
            if (itemTitle == null) {
                return;
            }
            binding.recyclerView.smoothScrollToPosition(0);

            holder.reportVisibility(false);

            holder.finishGift();
            itemTitle.isSelected = true;
            itemTitle.isUnlocked = false;
            DailyPrefs.markClaimedToday(true);

            PbnAnalyze.DailyScreen.logGiftClick(false);
            PbnAnalyze.NewDailyScreen.logOpenGiftClick();
            if (tomorrowView != null && handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tomorrowView.setVisibility(View.VISIBLE);
                    }
                }, Math.round(1000.0f));
            }
        } else {
            PbnAnalyze.DailyScreen.logGiftClick(true);
            if (!holder.isReady()) {
                Logger.info(TAG, "animation not show finish");
                return;
            }
            onImageClick(0, imgItem, holder.imageView, holder.getData());
            if (isTomorrow) {
                Logger.debug(TAG, "repeat claim today daily");
            } else if (isClaimed) {
                Logger.error(TAG, "tomorrow daily is claimed???");
            } else {
                Logger.debug(TAG, "tomorrow can not claim!");
            }
        }
    }

    @Override
    public void onImageClick(int i, DailyImgItem item, ImageView imageView, Object extra) {
        PbnAnalyze.NewDailyScreen.logCategoryEvent("daily");
        HomeAnalytics.getInstance()
                     .logEventLegacy("daily", "click", "small_pic");
        onImageClicked(i, item.image, imageView, extra);
    }

    @Override
    protected void onImageClicked(int pos, ImgEntity img, ImageView imageView, Object extra) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        PbnAnalyze.DailyScreen.logEmptyEvent();

        img.setFromType(4);
        img.setAccess(0);
        PicShowRateAnalyzer.getInstance().onType(img.getId(), PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK, PbnAnalyze.PicShowRate.From.DailyPic);
        super.onImageClicked(pos, img, imageView, extra);

    }

    /**
     * Pushes the current time to the ticker unless the fragment is detached.
     */
    private void dispatchTickerTime() {
        if (isFragmentDetached()) {
            return;
        }
        if (timeTicker != null) {
            timeTicker.dispatchTime();
        }
    }

    /**
     * Applies a tomorrow response to the title: a claimed day with no title gets a new locked
     * title inserted at 0; an existing locked title takes the new image. A failed or empty
     * response turns an existing title into an empty placeholder. The ticker time is pushed 1.5 s
     * later either way.
     */
    private void onTomorrowResp(TomorrowResp resp) {
        if (isFragmentDetached() || adapter == null) {
            return;
        }
        ImgEntity entity;
        if (resp != null && resp.isSuccess()) {
            entity = resp.getData().getTomorrow();
        } else {
            entity = null;
        }
        if (entity != null) {
            DailyStatusItem statusItem = new DailyStatusItem();
            statusItem.isUnlocked = false;
            statusItem.isSelected = false;
            DailyImgItem item = new DailyImgItem();
            item.image = entity;
            // Same day-to-timestamp rule as handleNewImages, so title and grid dates agree.
            long timestamp = item.timestamp = UserTimestamp.getFirstCreateTime() + entity.getDay() * 86400_000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            item.dayOfMonth = calendar.get(Calendar.DATE);
            statusItem.item = item;
            if (DailyPrefs.isClaimedToday() && adapter.getTitleItem() == null) {
                adapter.insertTitle(statusItem);
                adapter.notifyItemInserted(0);
                binding.recyclerView.smoothScrollToPosition(0);
            } else {
                DailyStatusItem titleItem = adapter.getTitleItem();
                if (titleItem != null && !titleItem.isUnlocked) {
                    titleItem.isEmpty = false;
                    titleItem.item = item;
                    titleItem.isSelected = false;
                    adapter.notifyItemChanged(0);
                }
            }
        } else {
            DailyStatusItem titleItem = adapter.getTitleItem();
            if (titleItem != null) {
                titleItem.item = null;
                titleItem.isUnlocked = false;
                titleItem.isSelected = false;
                titleItem.isEmpty = true;
                adapter.notifyItemChanged(0);
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFragmentDetached()) {
                    return;
                }
                if (timeTicker != null) {
                    timeTicker.dispatchTime();
                }
            }
        }, 1500L);
    }

    /**
     * Formats the ticker's hour, minute and second into the footer text; nothing happens before
     * the footer is inflated.
     */
    protected void updateCountdown(int hour, int min, int second) {
        if (timeText != null) {
            timeText.setText(DailyFooterUtils.formatCountdown(hour, min, second));
        }
    }

    /**
     * reachedEnd is cleared even when the fragment is detached, so a later load can page again;
     * only attached fragments show loading and request page 0 with reset.
     */
    protected void reloadData() {
        if (galleryLoader != null) {
            galleryLoader.setReachedEnd(false);
        }
        if (isFragmentDetached()) {
            return;
        }
        setLoading(true);
        requestPage(0, true, false);
    }

    /**
     * Releases holders near the screen, then empties the item list, releases the title and drops
     * the adapter; most methods check for a null adapter and do nothing afterwards. The range
     * reaches 4 past each end, e.g. visible 10..15 releases 6..19, clamped to 0 and the item
     * count. Exceptions are dropped.
     */
    @Override
    public void onRecycle() {
        if (adapter == null) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        try {
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (lastVisibleItemPosition > adapter.getItemCount()) {
                return;
            }
            // release holders a few positions around the visible range as well
            int start = Math.max(0, firstVisibleItemPosition - 4);
            int end = Math.min(adapter.getItemCount(), lastVisibleItemPosition + 4);
            for (int i = start; i <= end; i++) {
                AbsDailyHolder holder = (AbsDailyHolder) binding.recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.release();
                }
            }
            adapter.getItems().clear();
            adapter.releaseTitle();
            adapter = null;
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_list_everyday_img;
    }

    @Override
    protected String resolveText(String text) {
        return "Daily";
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        if (requestCode == OldDailyItem.REQUEST_CODE_DETAILS && (claimedBeforeDetails != DailyPrefs.isClaimedToday() || detailsChanged)) {
            reloadData();
        }
    }

    /**
     * Delivered on the main thread; every FlashSignal reloads the list from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTodayPictureEvent(FlashSignal event) {
        reloadData();
    }

}
