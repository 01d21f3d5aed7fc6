/*
 * One horizontal row on the daily screen that lists a pack's paintings, with paging, a see-all
 * link and analytics. The constructor turns the section's initial paintList into cells and starts
 * listening for cloud-user changes; bindAt sets up the inner RecyclerView and the title. When the
 * row scrolls to its end and goes idle, requestMore fetches 20 more from offset loadedPaintCount.
 * showPage then swaps the loading footer for the new cells plus either a footer or a see-all tile.
 * These paths share the hasMore, loadingMore, loadedPaintCount and maxVisiblePosition fields.
 */
package com.minovex.business.daily.color;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.business.daily.pack.DailySecondaryActivity;
import com.minovex.business.daily.util.item.ClickableDailyItem;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.FooterItem;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorItemsHelper;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.DailyItemListPaintBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class DailyPaintSection extends ItemBase {
    private final String title;

    private CloudUserReceiver mCloudUser;
    private ColorItemsHelper itemFactory = new ColorItemsHelper();
    private ColorItemLauncher itemHolder = new ColorItemLauncher();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    ClickableDailyItem seeAllItem;
    private FooterItem loadingFooter = new FooterItem(false);
    /**
     * loadingMore stops a second request from starting while one is in flight. hasMore starts true
     * and is cleared when the first list has fewer than 3 items or a page returns fewer than 20.
     */
    private boolean loadingMore = false;
    private boolean hasMore = true;
    private final DailyListItem.PaintItem section;
    private final View.OnClickListener onSeeAllClick;
    private final String packCode;
    private Activity activity;
    private HomeClickHandler homeCallback;
    private int screenWidth;
    /**
     * Running total of paintings turned into cells, used as the next page offset. It grows inside
     * createItems, so the initial paintList counts toward it.
     */
    private int loadedPaintCount;
    /**
     * Highest item position seen, starting at -1. It only ever grows, through updateMaxPosition,
     * and is reported when a picture is opened.
     */
    private int maxVisiblePosition = -1;
    /**
     * Set by onResume and cleared by onPause; together with attached, it gates image loading in
     * isReadyToLoad.
     */
    private boolean isVisible;

    public DailyListItem.PaintItem getSection() {
        return section;
    }

    public DailyPaintSection(Activity activity, DailyListItem.PaintItem section, HomeClickHandler callback) {
        this.title = section.name;
        this.section = section;
        this.packCode = section.id;
        this.activity = activity;
        this.homeCallback = callback;
        screenWidth = BitmapSizeUtil.bucketForScreen(PbnApplicationLike.getInstance());
        // The same listener serves the title's more frame and the see-all tile appended in
        // showPage, so both open the same secondary screen.
        onSeeAllClick = view -> {
            onItemClick(section, view);
        };

        List<ImgEntityAccessProxy> paintList = section.paintList;
        // Cells are created here, before any bind, so loadedPaintCount already reflects the first
        // page when the first load-more request is built.
        adapter.addAllItems(createItems(paintList, section.showLong, section.id, section.packId));

        initCloudUser(activity);
    }

    private void onItemClick(DailyListItem.PaintItem section, View view) {
        HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_normal", section.packId);
        PbnAnalyze.NewDailyScreen.logActionEvent("c_" + packCode);
        // packCode is section.id, so the screen opens with the section id and its packId.
        DailySecondaryActivity.start(view.getContext(), packCode, section.packId, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_list_paint;
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int currentRelativePosition) {
        DailyItemListPaintBinding binding = (DailyItemListPaintBinding) viewDataBinding;
        // Runs on every bind; setupRecycler reuses an existing layout manager and replaces old
        // scroll listeners, so rebinding does not stack listeners.
        setupRecycler(binding.recyclerView);
        binding.titleHome.titleText.setText(title);
        binding.titleHome.seeAllText.setTextColor(PbnApplicationLike.getInstance().getResources().getColor(SkinManager.getInstance().getCurrentSkin().getDailyTextColor()));
        binding.titleHome.moreFrame.setOnClickListener(onSeeAllClick);
    }


    @Override
    public void onResume() {
        itemFactory.resume();
        isVisible = true;
    }

    @Override
    public void onPause() {
        isVisible = false;
    }

    @Override
    public void bind(ViewDataBinding vb) {
        // This bind override only releases the image factory and launcher; view binding happens in
        // bindAt.
        itemFactory.release();
        itemHolder.release();
    }

    private void initCloudUser(Context context) {
        // Stops any earlier receiver so at most one listener from this section stays active if
        // this runs again.
        if (mCloudUser != null) {
            mCloudUser.stopListening();
        }

        // Sync completion and a user change both rerun reloadAll, which reapplies artifacts and
        // purchase state to the cells already in the adapter. User deletion is ignored.
        mCloudUser = new CloudUserReceiver(context) {

            @Override
            protected void onUserSyncDone() {
                reloadAll();
            }

            @Override
            protected void onUserChanged(String newUserId) {
                reloadAll();
            }

            @Override
            protected void onUserDeleted() {

            }
        };
        mCloudUser.startListening();
    }

    private void setupRecycler(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setEnabled(true);
        // Clears listeners left by an earlier bind of the same RecyclerView before adding this
        // one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (homeCallback != null) {
                    homeCallback.onPageChanged(newState);
                }
                // Recorded on every state change, not only at idle. When nothing is fully visible
                // the call returns -1, which never raises the maximum.
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                updateMaxPosition(lastCompletelyVisibleItemPosition);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() != null) {
                        int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Triggers only when the last visible position reaches the final adapter
                        // slot, usually the loading footer. For example, with 12 cells plus a
                        // footer (13 items), position 12 must be visible.
                        if (lastVisiblePosition >= adapter.getItemCount() - 1) {
                            loadMoreIfNeeded(recyclerView);
                        }
                    }
                }
            }
        });

        // indexOf keeps the footer from being added twice across repeated binds. A first list with
        // fewer than 3 items is treated as complete and never gets a footer.
        if (hasMore) {
            if (adapter.getItemCount() >= 3) {
                if (adapter.indexOf(loadingFooter) < 0) {
                    adapter.addItem(loadingFooter); // loading more
                }
            } else {
                hasMore = false;
            }
        }

        recyclerView.setAdapter(adapter);
        // The lambda is passed rather than a value, so the factory reads the current visibility
        // and attachment each time it checks.
        itemFactory.attach(activity, recyclerView, adapter, true, () -> isReadyToLoad(), null);
    }

    private boolean isReadyToLoad() {
        return isVisible && attached;
    }

    private List<ItemBase> createItems(List<ImgEntityAccessProxy> proxyList, boolean showLong, String id, String packId) {
        List<ItemBase> tempList = new ArrayList<>();
        if (proxyList != null) {
            // One callback is shared by every cell in this batch. It reports timing with the max
            // position. If the section has an id, it also records the image in the classification
            // table, using the section id as source, and starts page-show analytics.
            EmptyColorLaunchCallback launchCallback = new EmptyColorLaunchCallback() {
                @Override
                public void onDrawIntentCreated(Intent intent, String imgId) {
                    FirstLibTimer.reportAndReset(maxVisiblePosition);
                    if (!TextUtils.isEmpty(DailyPaintSection.this.section.id)) {
                        ImgClassifyEntity classifyEntity = new ImgClassifyEntity();
                        classifyEntity.setUpdateTime(System.currentTimeMillis());
                        classifyEntity.setImgId(imgId);
                        classifyEntity.setClassify(10);
                        classifyEntity.setSourceId(DailyPaintSection.this.section.id);
                        // subscribe with no handlers starts the insert without waiting for or
                        // observing its result.
                        ColorImageRepository.getInstance().insertClassifyAsync(classifyEntity).subscribe();

                        ColorPageShowAnalyzeHelper.begin(imgId, ((ColorPageShowAnalyzeHelper.ShowFrom) null)
                                .forDailyCategory(DailyPaintSection.this.section.packId), Integer.valueOf(maxVisiblePosition));
                    }
                }
            };
            for (ImgEntityAccessProxy p : proxyList) {
                ItemBase item;
                ColorCommonImgEntity entity = ColorCommonImgEntity.fromProxy(p);
                // showLong picks fixed-width cells, otherwise standard daily cells, with 4 passed
                // as lanes. Both anonymous subclasses add max-position tracking and a category
                // event after the normal open.
                if (showLong) {
                    item = new DailyColorFixedWidthItem(activity, itemHolder, entity, screenWidth, 4, id, packId, launchCallback) {
                        @Override
                        public void openPicture(ViewDataBinding viewDataBinding, int position, ImageView imageView) {
                            super.openPicture(viewDataBinding, position, imageView);
                            updateMaxPosition(position);
                            PbnAnalyze.NewDailyScreen.logCategoryEvent("c_" + packCode);
                        }
                    };
                } else {
                    item = new DailyColorItem(activity, itemHolder, entity, screenWidth, 4, id, packId, launchCallback) {
                        @Override
                        public void openPicture(ViewDataBinding viewDataBinding, int position, ImageView imageView) {
                            super.openPicture(viewDataBinding, position, imageView);
                            updateMaxPosition(position);
                            PbnAnalyze.NewDailyScreen.logCategoryEvent("c_" + packCode);
                        }
                    };
                }
                tempList.add(item);
            }
            // Counted by the number of proxies received, which equals the number of cells added,
            // since each proxy yields one cell.
            loadedPaintCount += proxyList.size();
        }

        return tempList;
    }

    private void loadMoreIfNeeded(RecyclerView recyclerView) {
        // The recycler stays disabled during the request until showPage or a failure enables it again.
        if (hasMore && !loadingMore) {
            // The flag is set before the request so idle events arriving while it runs cannot
            // issue a duplicate.
            loadingMore = true;
            recyclerView.setEnabled(false);
            requestMore(recyclerView);
        }
    }

    private void requestMore(RecyclerView recyclerView) {
        // Asks for 20 items starting at loadedPaintCount; for example, after an initial 12
        // paintings the request starts at offset 12.
        ApiService.instance.getPackDetail(section.id, section.packId, loadedPaintCount, 20)
                .compose(ResponseTransformers.unwrapData())
                .map(data -> toPaintDetail(data))
                .subscribe(v -> showPage(recyclerView, v), throwable -> {
                    // On failure the flags and recycler are restored but hasMore is untouched, so
                    // the next idle scroll to the end retries.
                    loadingMore = false;
                    recyclerView.setEnabled(true);
                    logError(throwable);
                });
    }

    private static Pair toPaintDetail(PackDetailBean data) throws Exception {
        // Packs showLong and the paintings with artifacts attached into an untyped Pair. showPage
        // casts first to Boolean and second to the list, so this order must match.
        return new Pair<>(data.showLong, ArtifactMerger.attachArtifacts(data.getPaintList()));
    }


    private void showPage(RecyclerView recyclerView, Pair paintDetail) throws Exception {
        List<ImgEntityAccessProxy> imgEntityAccessProxyList = (List<ImgEntityAccessProxy>) paintDetail.second;
        boolean showLong = (Boolean) paintDetail.first;
        // createItems also advances loadedPaintCount before any UI change.
        List<ItemBase> items = createItems(imgEntityAccessProxyList, showLong, section.id, section.packId);
        recyclerView.setEnabled(true);
        loadingMore = false;

        // A page of fewer than 20 ends paging. Exactly 20 keeps paging, and a later empty page
        // then ends it.
        hasMore = items.size() >= 20;

        // The footer's removal is notified on its own, so the range insert below starts at the
        // list's old end.
        int idx = adapter.removeItem(loadingFooter);
        if (idx >= 0) {
            adapter.notifyItemRemoved(idx);
        }

        int last = adapter.getItemCount();
        adapter.addAllItems(items);
        int count = items.size();
        if (hasMore) {
            adapter.addItem(loadingFooter);
            count += 1;
        } else if (adapter.getItemCount() >= 8) {
            if (seeAllItem == null) {
                seeAllItem = new ClickableDailyItem(R.layout.daily_item_see_all_paint);

                seeAllItem.setClickListener(onSeeAllClick);
            }

            adapter.addItem(seeAllItem);
            count += 1;
        }

        adapter.notifyItemRangeInserted(last, count);
    }

    private void updateMaxPosition(int maxVisiblePosition) {
        // Keeps the maximum, so lower or -1 positions are ignored.
        if (maxVisiblePosition > this.maxVisiblePosition) {
            this.maxVisiblePosition = maxVisiblePosition;
        }
    }

    public void release() {
        // Stops the cloud listener and releases the image factory; any exception is printed and
        // swallowed so release never throws.
        try {
            mCloudUser.stopListening();
            itemFactory.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadAll() {
        // Artifacts and the shared purchase flag are refreshed before the full redraw, so
        // rebinding cells reads the updated state.
        ArtifactMerger.applyArtifacts(adapter);
        ColorCommonImageItem.refreshPurchased();
        adapter.notifyDataSetChanged();
    }

    private static void logError(Throwable throwable) throws Exception {
    }

}
