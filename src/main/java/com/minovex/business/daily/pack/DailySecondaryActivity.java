/*
 * Shows one daily pack as a two-column grid: a full-width header for the pack, then image cards
 * fetched from the pack-detail API in pages of twenty. loadData starts a request, onPackLoaded
 * turns the reply into header and card items, and onLoadError swaps the loading row for a retry
 * row. loadedCount carries the paging offset between these calls. Card taps and scrolling both
 * feed updateMaxPosition, and the highest position reached is reported when a drawing is opened.
 * When the screen is opened from a link, a missing pack or a failed first load ends it with a
 * result code for the caller.
 */
package com.minovex.business.daily.pack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.business.daily.pack.item.PackHeaderItem;
import com.minovex.business.daily.pack.item.RankBadgeImageItem;
import com.minovex.business.daily.pack.item.TarotImageItem;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.LoadingItem;
import com.minovex.common.adapter.item.RetryItem;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorCommonDecoration;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorItemsHelper;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.util.SdkUtils;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.ActivityDailySecondaryBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.NotifyPermissionDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class DailySecondaryActivity extends BaseActivity implements ColorLaunchCallback {
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_PAGE_ID = "page_id";
    private static final String EXTRA_FROM_LINK = "from_link";

    /**
     * Number of grid columns. The span lookup in onCreate also uses it so that the header fills a
     * whole row.
     */
    private static final int SPAN_COUNT = 2;
    private ActivityDailySecondaryBinding binding;
    private LoadingItem loadingItem = new LoadingItem();
    /**
     * Offset of the next page request, kept as the running total of images received. A fresh load
     * resets it to 0, and onPackLoaded uses 0 as its cue to add the header.
     */
    private int loadedCount = 0;
    private ColorItemLauncher imageCache = new ColorItemLauncher();
    private ColorItemsHelper exposureTracker = new ColorItemsHelper();
    private String packId, pageId;
    private boolean fromLink;
    private RetryItem retryItem;
    private CloudUserReceiver userInfoObserver;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Highest adapter position seen so far, starting at -1 (none). getMaxVisiblePosition reads it
     * as 0 until a real position arrives.
     */
    private int maxVisiblePosition = -1;

    public static void start(Context context, String packId, String pageId, boolean fromLink) {
        Intent intent = new Intent(context, DailySecondaryActivity.class);
        intent.putExtra(EXTRA_ID, packId);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        // Only a link launch from an Activity context is started for a result, so that caller can
        // receive the RESULT_CODE set by finishWithResult. A non-Activity context cannot receive
        // results, so it uses a plain start.
        if (fromLink) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, LibraryActivityResult.REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_secondary);
        SdkUtils.hideScrollBars(binding.recyclerView);
        packId = getIntent().getStringExtra(EXTRA_ID);
        pageId = getIntent().getStringExtra(EXTRA_PAGE_ID);
        fromLink = getIntent().getBooleanExtra(EXTRA_FROM_LINK, false);
        PbnAnalyze.PackShowActions.logShow(pageId);

        binding.backView.setOnClickListener(this::onCloseClick);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 always holds the pack header on the first page, so it spans both
                // columns. Every card takes one column.
                return position == 0 ? SPAN_COUNT : 1;
            }
        });

        PbnAnalyze.CategoryScreen.logShow(packId);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new ColorCommonDecoration(this, true));
        binding.recyclerView.setLoadMoreListener(this::loadMore);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only fully visible rows count. This keeps the reported reach from including a
                // card that is barely on screen.
                int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                updateMaxPosition(lastCompletePosition);
            }
        });
        // A user sync or a user change both rerun refreshItems so that stored artifacts and
        // purchase state are re-applied to the rows already shown.
        userInfoObserver = new CloudUserReceiver(this) {
            @Override
            protected void onUserSyncDone() {
                refreshItems();
            }

            @Override
            protected void onUserChanged(String userUid) {
                refreshItems();
            }

            @Override
            protected void onUserDeleted() {

            }
        };
        userInfoObserver.startListening();

        localBroadcastManager = LocalBroadcastManager.getInstance(DailySecondaryActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("renewStepOkey");
        intentFilter.addAction("no_ad_state_change");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the no-ad change triggers work: purchase state is re-read and every row is
                // rebound.
                if ("no_ad_state_change".equals(intent.getAction())) {
                    ColorCommonImageItem.refreshPurchased();
                    binding.recyclerView.adapter.notifyDataSetChanged();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // Exposure tracking is gated by canLoadMore, which reports the base activity's resumed
        // flag.
        exposureTracker.attach(this, binding.recyclerView, binding.recyclerView.adapter, true, this::canLoadMore, null);

        loadData(false);
        // Registers this screen with the navigator. onActivityResult forwards results to it, and
        // onDestroy clears the registration.
        ColorPageNavigator.getInstance().setPendingData(this);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void loadMore() {
        loadData(true);
    }

    private boolean canLoadMore() {
        return resumed;
    }

    /**
     * The null check guards the case where binding has no list view. Artifacts are applied to the
     * adapter before purchase state is refreshed, and only then are the rows redrawn.
     */
    private void refreshItems() {
        if (binding.recyclerView != null) {
            ArtifactMerger.applyArtifacts(binding.recyclerView.adapter);
            ColorCommonImageItem.refreshPurchased();
            binding.recyclerView.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureTracker.resume();
        NotifyPermissionDialog.showIfEligible(this);
    }

    @Override
    protected void onDestroy() {
        // Release the launcher and tracker, stop both listeners, and clear the navigator's
        // reference before the base class tears down.
        imageCache.release();
        exposureTracker.release();
        if (userInfoObserver != null) {
            userInfoObserver.stopListening();
        }
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        ColorPageNavigator.getInstance().setPendingData(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ColorPageNavigator.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(boolean isLoadMore) {
        // A fresh load (first open or retry) restarts paging at offset 0. It also empties the
        // adapter down to a single loading row. A load-more request leaves the existing rows in
        // place.
        if (!isLoadMore) {
            loadedCount = 0;
        }
        MultiTypeAdapter adapter = binding.recyclerView.adapter;
        if (!isLoadMore) {
            adapter.reset();
            adapter.addItem(loadingItem);
            adapter.notifyDataSetChanged();
        }
        // Requests up to 20 images starting at loadedCount. The map step pairs the pack with its
        // paint list after artifacts are attached. The subscription is added to disposables.
        Disposable d = ApiService.instance.getPackDetail(packId, pageId, loadedCount, 20)
                .compose(ResponseTransformers.unwrapData())
                .map(p -> new Pair<>(p, ArtifactMerger.attachArtifacts(p.getPaintList())))
                .subscribe(p -> onPackLoaded(isLoadMore, adapter, p),
                        t -> onLoadError(isLoadMore, adapter, t));
        disposables.add(d);
    }

    private void onPackLoaded(boolean isLoadMore, MultiTypeAdapter adapter, Pair<PackDetailBean, List<ImgEntityAccessProxy>> p) throws Exception {
        if (fromLink) {
            // From a link, an absent pack or pack id on the first page closes the screen with a
            // result instead of showing an empty grid.
            if (!isLoadMore && (p.first == null || p.first.getPackId() == null)) {
                finishWithResult();
                return;
            }
        }
        int maxBucket = BitmapSizeUtil.bucketForScreen(this);
        List items = new ArrayList<>();
        // The header is added only while nothing has been loaded yet, so later pages append cards
        // only.
        if (loadedCount <= 0) {
            PackHeaderItem headerItem = new PackHeaderItem(p.first);
            items.add(headerItem);
        }
        if (p.second != null) {
            // showLong selects the tarot card layout, otherwise the rank-badge card is used. Both
            // subclasses record the tapped position through updateMaxPosition, so a tap counts
            // toward the reported reach even without scrolling.
            if (p.first.showLong) {
                for (ImgEntityAccessProxy imageEntity : p.second) {
                    TarotImageItem item = new TarotImageItem(this, imageCache, ColorCommonImgEntity.fromProxy(imageEntity), maxBucket, 4, packId, pageId, this, p.first.isShowLeaderBoard()) {
                        @Override
                        public void openPicture(ViewDataBinding binding, int position, ImageView image) {
                            super.openPicture(binding, position, image);
                            updateMaxPosition(position);
                        }
                    };
                    items.add(item);
                }
            } else {
                for (ImgEntityAccessProxy imageEntity : p.second) {
                    RankBadgeImageItem item = new RankBadgeImageItem(this, imageCache, ColorCommonImgEntity.fromProxy(imageEntity), maxBucket, 4, packId, pageId, this, p.first.isShowLeaderBoard()) {
                        @Override
                        public void openPicture(ViewDataBinding binding, int position, ImageView image) {
                            super.openPicture(binding, position, image);
                            updateMaxPosition(position);
                        }
                    };
                    items.add(item);
                }
            }

            // The offset grows by images received, not by rows added, so the header never shifts
            // the next page's start.
            loadedCount += p.second.size();
        }
        if (!isLoadMore) {
            adapter.removeItem(loadingItem);
            adapter.notifyDataSetChanged();
        }
        // Further pages are allowed only when this batch held at least 20 items. For example, a
        // later page of 20 cards keeps paging on, while a page of 12 stops it.
        boolean canLoadMore = items.size() >= 20;
        binding.recyclerView.setItemsLoadable(items, canLoadMore);
    }

    private void onLoadError(boolean isLoadMore, MultiTypeAdapter adapter, Throwable t) throws Exception {
        // Errors during load-more are ignored here. Only a failed first load either closes a link
        // launch or shows the retry row. The retry row is created once and reused, and tapping it
        // starts a fresh load.
        if (!isLoadMore) {
            if (fromLink) {
                finishWithResult();
                return;
            }
            adapter.removeItem(loadingItem);
            if (retryItem == null) {
                retryItem = new RetryItem(this::onRetryClick, false);
            }
            adapter.addItem(retryItem);
            adapter.notifyDataSetChanged();
        }
    }

    private void onRetryClick(View v) {
        loadData(false);
    }

    private void finishWithResult() {
        setResult(LibraryActivityResult.RESULT_CODE);
        finish();
    }


    @Override
    public void onLaunched() {
    }

    @Override
    public void onIdSelected(String id) {
    }

    @Override
    public void onDrawIntentCreated(Intent i, String id) {
        // The reach reached so far is reported to FirstLibTimer and passed into the page-show
        // analysis before the drawing opens.
        int preLen = getMaxVisiblePosition();
        FirstLibTimer.reportAndReset(preLen);
        // With an empty id, nothing is stored and no page-show analysis starts, but the pack event
        // is still logged.
        if (!TextUtils.isEmpty(id)) {
            ImgClassifyEntity entity = new ImgClassifyEntity();
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setImgId(id);
            entity.setClassify(10);
            entity.setSourceId(id);

            // Records the image with the current time and classify value 10. The write runs
            // asynchronously, and its subscription is not kept.
            ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();
            ColorPageShowAnalyzeHelper.begin(id, ColorPageShowAnalyzeHelper.ShowFrom.forDailyCategory(this.pageId), preLen);
        }
        PbnAnalyze.PackShowActions.logPackEvent(this.pageId);
    }

    @Override
    public void onPreviewIntentCreated(Intent i, String id) {
    }

    protected int getMaxVisiblePosition() {
        if (maxVisiblePosition >= 0) {
            return maxVisiblePosition;
        }
        return 0;
    }

    private void updateMaxPosition(int position) {
        // Keeps a running maximum, so scrolling back up or tapping an earlier card never lowers
        // it.
        if (position > maxVisiblePosition) {
            maxVisiblePosition = position;
        }
    }
}
