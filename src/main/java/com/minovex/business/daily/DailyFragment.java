/*
 * Shows the daily feed as a multi-type RecyclerView list whose items are built from a
 * DailyListMultiBean. Initial and refresh data come from the shared DailyPreloadHelper:
 * observePreloadData registers an observer and either uses cached data or starts a preload, and
 * onPreloadChanged passes each result to loadBeans. loadBeans converts the bean on an io thread,
 * then showItems, on the main thread, turns each DailyListItem into an adapter item through
 * createItem. loadMore pages further topics from ApiService, using pageOffset, which loadBeans
 * advances and a clearing showItems resets. Lifecycle callbacks, visibility changes and activity
 * results are passed on to the adapter items, and onDestroy undoes the registrations made in
 * onCreate and observePreloadData.
 */
package com.minovex.business.daily;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.analyze.DailyCategoryShowAnalyze;
import com.minovex.business.daily.artist.ArtistListItem;
import com.minovex.business.daily.base.DailyBaseHolder;
import com.minovex.business.daily.bigtitle.TitleBigItem;
import com.minovex.business.daily.color.DailyPaintSection;
import com.minovex.business.daily.cover.DailyCoverListItem;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.datahelper.DailyLoadListener;
import com.minovex.business.daily.datahelper.DailyPreloadHelper;
import com.minovex.business.daily.datahelper.MultiDailyProcessor;
import com.minovex.business.daily.emptyloadmore.EmptyLoadMoreItem;
import com.minovex.business.daily.entity.DailyListMultiBean;
import com.minovex.business.daily.everydayimg.OldDailyItem;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.jigsaw.item.JigsawListItem;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.SdkUtils;
import com.minovex.databinding.FragmentDailyNewBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends BaseFragment implements TabPage {

    /**
     * createItem matches these values against DailyListItem.type to choose the adapter item class;
     * any other type value produces no item.
     */
    public static final int TYPE_EVERYDAY_IMG = -10;
    public static final int TYPE_ARTIST = 10;
    public static final int TYPE_JIGSAW = 20;
    public static final int TYPE_COVER = 30;
    public static final int TYPE_PAINT_GROUP = 40;
    public static final int TYPE_SPECIAL_COVER = 50;

    public static final String ARTIST_PACK = "ARTIST_PACK";
    public static final String JIGSAW_PACK = "JIGSAW_PACK";
    public static final String PAINT_GROUP_PACK = "PAINT_GROUP_PACK";
    public static final String PAINT_PACK = "PAINT_PACK";
    public static final String ACTIVITY_PACK = "ACTIVITY_PACK";

    /**
     * Local broadcast action that makes this fragment smooth-scroll its list back to position 0.
     */
    public static final String ACTION_SLIDE_TO_TOP = "slide_to_top";
    /**
     * Static, so it holds the last visibility hint given to any instance rather than one per
     * fragment.
     */
    public static boolean sUserVisible = false;
    private static final int ITEM_VIEW_CACHE_SIZE = 10;
    /**
     * Running index of adapter items created since the last clear, used as the key under which
     * DailyCategoryShowAnalyze records each pack id.
     */
    int packIndex;
    private FragmentDailyNewBinding binding;
    private BroadcastReceiver slideToTopReceiver;
    private LocalBroadcastManager broadcastManager;
    private DailyLoadListener preloadObserver;
    /**
     * Count of special topics received since the last clear; loadMore requests the next page from
     * pageOffset - 1.
     */
    private int pageOffset;
    private HomeClickHandler itemListener;
    /**
     * True between a pull-to-refresh request and the next preload result, so that result replaces
     * the list and stops the refresh spinner instead of changing the status view.
     */
    private boolean refreshRequested;
    private Handler handler = new Handler();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        sUserVisible = isVisibleToUser;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDailyNewBinding.inflate(inflater);
        SdkUtils.hideScrollBars(binding.recycleView);
        // The background colour comes from the current skin, read once when the view is created.
        binding.container.setBackgroundColor(getResources().getColor(SkinManager.getInstance().getCurrentSkin().getDailyBackgroundColor()));

        binding.statusView.setRetryListener(this::retryLoad);

        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        // Lays out four items ahead on first layout so the top sections are ready before the user
        // scrolls.
        layoutManager.setInitialPrefetchItemCount(4);

        binding.recycleView.setLayoutManager(layoutManager);
        binding.recycleView.setNestedScrollingEnabled(false);
        binding.recycleView.setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE);
        binding.recycleView.setHasFixedSize(true);
        binding.recycleView.setLoadMoreListener(this::loadMore);

        binding.swipeRefresh.setEnabled(false);
        binding.swipeRefresh.setOnRefreshListener(this::requestRefresh);

        binding.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the first OldDailyItem in the adapter gets scroll-state changes; nothing
                // happens when there is none.
                OldDailyItem item = findEverydayImgItem();
                if (item != null) {
                    item.handleScrollState(newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // findLastCompletelyVisibleItemPosition returns -1 when no item is fully
                    // visible; reportItemShow then fails its list lookup and its catch swallows
                    // the exception.
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    reportItemShow(position);
                    int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    DailyCategoryShowAnalyze.INSTANCE.showPack(firstPosition);
                    // The position passed on is one less than the first partly visible item, and
                    // it is sent only when that item is not the first row (position > 0).
                    position = layoutManager.findFirstVisibleItemPosition();
                    if (position > 0) {
                        OldDailyItem item = findEverydayImgItem();
                        if (item != null) {
                            item.setFirstVisible(position - 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        observePreloadData();
        // After 2000 ms, packs at indices 0 up to but not including the last fully visible
        // position are reported as shown; for example, with position 3 fully visible last, indices
        // 0, 1 and 2 are reported.
        binding.recycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                for (int i = 0; i < position; i++) {
                    DailyCategoryShowAnalyze.INSTANCE.showPack(i);
                }
            }
        }, 2000);
        // Passed to artist, jigsaw, cover and paint items; page changes are sent on to the
        // everyday image item unless the fragment is detached.
        itemListener = new HomeClickHandler() {
            @Override
            public void onPageChanged(int position) {
                if (isDetached()) {
                    return;
                }
                try {
                    OldDailyItem item = findEverydayImgItem();
                    if (item != null) {
                        item.handleScrollState(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return binding.getRoot();
    }

    /**
     * Called from the status view's retry button; the result arrives later through
     * onPreloadChanged.
     */
    private void retryLoad() {
        binding.statusView.showLoading();
        DailyPreloadHelper.INSTANCE.preloadData();
    }

    private void requestRefresh() {
        refreshRequested = true;
        DailyPreloadHelper.INSTANCE.preloadData();
    }

    /**
     * Looks up the item at the given adapter position and, depending on its class, logs a one-time
     * show event for paint and jigsaw items or tells cover and artist items they are visible;
     * other classes are ignored and a bad position is caught.
     */
    private void reportItemShow(int position) {
        ArrayList<MultiTypeAdapter.AdapterItem> list = binding.recycleView.adapter.getItems();
        try {
            if (list.get(position) instanceof DailyPaintSection) {
                DailyListItem.PaintItem item = ((DailyPaintSection) list.get(position)).getSection();
                HomeAnalytics.getInstance().logEventOnceLegacy(item.id, "explore_content", "show_normal", item.packId);
            } else if (list.get(position) instanceof JigsawListItem) {
                String packId = ((JigsawListItem) list.get(position)).getTopic();
                HomeAnalytics.getInstance().logEventOnceLegacy(packId, "explore_content", "show_normal", packId);
            } else if (list.get(position) instanceof DailyCoverListItem) {
                ((DailyCoverListItem) list.get(position)).onBecomeVisible();
            } else if (list.get(position) instanceof ArtistListItem) {
                ((ArtistListItem) list.get(position)).onVisible();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear scan of the adapter items; returns the first OldDailyItem, or null when there is none
     * or reading the adapter fails.
     */
    private OldDailyItem findEverydayImgItem() {
        try {
            for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
                if (item instanceof OldDailyItem) {
                    return (OldDailyItem) item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void observePreloadData() {
        // The observer is added before the loading state is checked, so a preload that finishes
        // after this point still reaches onPreloadChanged.
        preloadObserver = hasData -> DailyFragment.this.onPreloadChanged(hasData);
        DailyPreloadHelper.INSTANCE.addObserver(preloadObserver);
        // Three cases: nothing loading and no cached data starts a preload behind the loading
        // view; cached data is shown at once; a preload already running just shows the loading
        // view until its result arrives.
        if (!DailyPreloadHelper.INSTANCE.isLoading()) {
            if (DailyPreloadHelper.INSTANCE.getPreloadData() == null) {
                binding.statusView.showLoading();
                DailyPreloadHelper.INSTANCE.preloadData();
            } else {
                binding.statusView.hideAll();
                binding.swipeRefresh.setRefreshing(false);
                loadBeans(DailyPreloadHelper.INSTANCE.getPreloadData(), refreshRequested);
            }
        } else {
            binding.statusView.showLoading();
        }
    }

    /**
     * When refreshRequested is set, both outcomes only clear the flag and stop the swipe spinner,
     * so a failed refresh leaves the current list in place; otherwise success hides the status
     * view and failure shows the failed state.
     */
    private void onPreloadChanged(boolean hasData) {
        if (hasData) {
            // With refreshRequested true the list is cleared and rebuilt; otherwise the preload
            // items are appended.
            loadBeans(DailyPreloadHelper.INSTANCE.getPreloadData(), refreshRequested);
            if (!refreshRequested) {
                binding.statusView.hideAll();
            } else {
                refreshRequested = false;
                binding.swipeRefresh.setRefreshing(false);
            }
        } else {
            if (!refreshRequested) {
                binding.statusView.showFailed();
            } else {
                refreshRequested = false;
                binding.swipeRefresh.setRefreshing(false);
            }
        }
    }

    private void loadMore() {
        // Requests 10 topics starting at pageOffset - 1; for example, after a first load of 5
        // special topics pageOffset is 5 and the request starts at 4.
        io.reactivex.disposables.Disposable disposable = ApiService.instance.getSpecialTopic(pageOffset - 1, 10)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onLoadMoreResult, this::onLoadMoreError);

        disposables.add(disposable);
    }

    /**
     * loadBeans returns false only for a null bean, so only then is the load-more state ended
     * here; for a non-null bean it ends in showItems or in the conversion error handler.
     */
    private void onLoadMoreResult(DailyListMultiBean listBean) throws Exception {
        boolean ret = loadBeans(listBean, refreshRequested);
        if (!ret) {
            binding.recycleView.setLoadingMore(false);
        }

    }

    private void onLoadMoreError(Throwable throwable) throws Exception {
        binding.recycleView.setLoadingMore(false);
    }


    /**
     * Returns true as soon as conversion is scheduled, before any item is shown; pageOffset grows
     * by the size of specialTopicList right away, and a null list leaves it unchanged.
     */
    private boolean loadBeans(DailyListMultiBean listBean, boolean clearItems) {
        if (listBean == null) {
            return false;
        }
        if (listBean.specialTopicList != null) {
            pageOffset += (listBean.specialTopicList.size());
        }

        // Conversion runs on an io thread and the items are applied on the main thread; a
        // conversion error is printed and ends the load-more state so paging can be tried again.
        io.reactivex.disposables.Disposable disposable = Observable.fromCallable(() -> convertBeans(listBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(items -> DailyFragment.this.onBeansConverted(clearItems, items)).subscribe(r -> {
                }, throwable -> {
                    throwable.printStackTrace();
                    binding.recycleView.setLoadingMore(false);
                });

        disposables.add(disposable);

        return true;
    }

    private static List convertBeans(DailyListMultiBean listBean) throws Exception {
        return MultiDailyProcessor.convertToItems(listBean);
    }

    private void onBeansConverted(boolean clearItems, List items) throws Exception {
        showItems(items, clearItems);
    }

    /**
     * A clear resets both counters, releases the current items and empties the list before any new
     * items are added.
     */
    private void showItems(@NonNull List<DailyListItem> items, boolean clearItems) {
        if (clearItems) {
            pageOffset = 0;
            packIndex = 0;
            recycleItems();
            binding.recycleView.clearItems();
        }
        if (!items.isEmpty()) {
            List<MultiTypeAdapter.AdapterItem> adapterItems = new ArrayList<>();
            // The big title item is added only when the list is empty, so it appears once at the
            // top of the first batch after a start or clear.
            if (binding.recycleView.getItemCount() == 0) {
                adapterItems.add(new TitleBigItem());
            }
            for (DailyListItem item : items) {
                MultiTypeAdapter.AdapterItem adapterItem = createItem(item);
                // Items createItem cannot build are skipped and do not advance packIndex, so pack
                // indices stay in step with the items actually added.
                if (adapterItem != null) {
                    adapterItems.add(adapterItem);
                    DailyCategoryShowAnalyze.INSTANCE.addPack(packIndex, item.id);
                    packIndex++;
                }
            }

            // The second argument leaves load-more enabled after a non-empty batch.
            binding.recycleView.setItemsLoadable(adapterItems, true);

        } else {
            // An empty batch means no more pages when items are already shown, and an empty feed
            // when nothing is shown yet.
            if (binding.recycleView.getItemCount() > 0) {
                binding.recycleView.setLoadingMore(false);
                // no more data: append the end-of-list footer
                addEmptyFooter();
            } else {
                binding.statusView.showEmpty();
            }
        }
    }

    /**
     * Adds the footer directly to the RecyclerView's item list; any exception is printed and
     * ignored.
     */
    private void addEmptyFooter() {
        try {
            binding.recycleView.getItems().add(new EmptyLoadMoreItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the fragment has no activity or the type is not one of the TYPE_
     * constants; callers skip null results.
     */
    private MultiTypeAdapter.AdapterItem createItem(DailyListItem item) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        switch (item.type) {
            case TYPE_EVERYDAY_IMG:
                DailyListItem.HeaderItem headerItem = (DailyListItem.HeaderItem) item;
                return new OldDailyItem(activity, this, headerItem.headerList);
            case TYPE_ARTIST:
                return new ArtistListItem(activity, this, (DailyListItem.ArtistItem) item, itemListener);
            case TYPE_JIGSAW:
                return new JigsawListItem(activity, this, (DailyListItem.JigsawItem) item, itemListener);
            case TYPE_COVER:
            case TYPE_SPECIAL_COVER:
                // Both cover types use the same item class, with a flag telling the special cover
                // apart and the item's total passed along.
                return new DailyCoverListItem(activity, (DailyListItem.PaintGroupItem) item, item.type == TYPE_SPECIAL_COVER, item.total, itemListener);
            case TYPE_PAINT_GROUP:
                return new DailyPaintSection(activity, (DailyListItem.PaintItem) item, itemListener);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered only when an activity is present; onDestroy checks
        // broadcastManager before unregistering for the case where it was not.
        if (getActivity() != null) {
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SLIDE_TO_TOP);
            slideToTopReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ACTION_SLIDE_TO_TOP.equals(intent.getAction())) {
                        binding.recycleView.smoothScrollToPosition(0);
                    }
                }
            };
            broadcastManager.registerReceiver(slideToTopReceiver, intentFilter);
        }
        // Paired with setPendingData(null) in onDestroy.
        ColorPageNavigator.getInstance().setPendingData(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only while an activity is attached and the fragment is not detached.
        if (broadcastManager != null && getActivity() != null && !isDetached()) {
            broadcastManager.unregisterReceiver(slideToTopReceiver);
        }
        // Items are released before the list is cleared so each DailyBaseHolder still gets its
        // onRecycle and onRelease calls.
        recycleItems();
        ColorPageNavigator.getInstance().setPendingData(null);
        handler.removeCallbacksAndMessages(null);
        binding.recycleView.clearItems();
        // Stops preload results from reaching this fragment once it is destroyed.
        DailyPreloadHelper.INSTANCE.removeObserver(preloadObserver);
    }

    /**
     * Each DailyBaseHolder gets onRecycle and then onRelease; items of other classes are left
     * alone.
     */
    private void recycleItems() {
        for (MultiTypeAdapter.AdapterItem data : binding.recycleView.adapter.getItems()) {
            if (data instanceof DailyBaseHolder) {
                DailyBaseHolder holder = (DailyBaseHolder) data;
                holder.onRecycle();
                holder.onRelease();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void scrollToTop() {
        binding.recycleView.smoothScrollToPosition(0);
    }

    @Override
    public void setPrimary(boolean visible) {
        // setPrimary can be called before onCreateView has set binding, so items are notified only
        // once it exists.
        if (binding != null) {
            for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
                if (item instanceof DailyBaseHolder) {
                    DailyBaseHolder holder = (DailyBaseHolder) item;
                    holder.setPrimary(visible);
                }
            }
        }

        // Each time the tab becomes primary, a screen-show event is logged and the tab's dot is
        // hidden.
        if (visible) {

            PbnAnalyze.NewDailyScreen.logShow();

            switchToHomeTab();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Every adapter item gets onPause, not only DailyBaseHolder items.
        for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
            item.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each DailyBaseHolder writes its own state into the same outState bundle.
        for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
            if (item instanceof DailyBaseHolder) {
                DailyBaseHolder holder = (DailyBaseHolder) item;
                holder.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to every DailyBaseHolder, and each one decides whether the request code
        // is its own.
        for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
            if (item instanceof DailyBaseHolder) {
                DailyBaseHolder holder = (DailyBaseHolder) item;
                holder.onResultReceived(requestCode, resultCode, data);
            }
        }
    }


    private void switchToHomeTab() {
        FragmentActivity activity = getActivity();
        // Only done when hosted by MainActivity: it sets the DailyPrefs force-available flag and
        // hides the dot on the daily tab.
        if (activity != null && activity instanceof MainActivity) {
            DailyPrefs.setForceAvailable(true);
            ((MainActivity) activity).setTabDotVisible(AbVariants.dailyTab, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Like onPause, every adapter item is resumed, whatever its class.
        for (MultiTypeAdapter.AdapterItem item : binding.recycleView.adapter.getItems()) {
            item.onResume();
        }
    }

}
