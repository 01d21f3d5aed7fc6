/*
 * Shows one artist pack as a two-column grid of paintings framed by a full-width header and
 * footer, and opens the drawing page when a painting is tapped. The first page and each later page
 * of 20 come from the pack-detail API. Each page is turned into access proxies on an IO thread,
 * wrapped in long or badge image items, and appended on the main thread. loadedCount is the offset
 * for the next request. headerCount is the index of the footer row, which is where the next page
 * is inserted and where the grid spans two columns. Cloud user changes and a no-ad broadcast
 * refresh the items, and the farthest position reached is reported when a drawing is opened.
 */
package com.minovex.business.daily.artist.detail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.business.daily.pack.item.RankBadgeImageItem;
import com.minovex.business.daily.pack.item.TarotImageItem;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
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
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.ActivityArtistDetailBinding;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.NotifyPermissionDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailActivity extends BaseActivity
        implements ColorLaunchCallback {

    private ActivityArtistDetailBinding binding;
    private ColorItemsHelper colorController = new ColorItemsHelper();
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_PACK_ID = "packId";
    private static final String EXTRA_FROM_LINK = "fromLink";
    private String artistId;
    private String packId;
    /**
     * The number of paintings appended so far; it is the offset of the next page request.
     */
    private int loadedCount;
    private boolean showLeaderBoard;
    private ArtistFooterItem footerItem;
    private ColorItemLauncher colorItemHelper;
    private ArtistDetailHeaderItem leaderBoardItem;
    /**
     * Despite its name, this counts the header plus all painting rows, which makes it the adapter
     * index of the footer.
     */
    private int headerCount;
    /**
     * -1 until a position is recorded; getMaxVisiblePosition reports that as 0.
     */
    private int maxVisiblePosition = -1;
    private boolean fromLink;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private CloudUserReceiver cloudUser;
    /**
     * Set while a first-page request is in flight, so a retry cannot start a second one.
     */
    private boolean loadingPage;

    // when opened from a link the caller waits for a result
    public static void launch(Activity activity, String artistId, String packId, boolean fromLink) {
        // The extras are read back by readIntent in onCreate.
        Intent intent = new Intent();
        intent.setClass(activity, ArtistDetailActivity.class);
        intent.putExtra(EXTRA_ID, artistId);
        intent.putExtra(EXTRA_PACK_ID, packId);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        if (fromLink) {
            activity.startActivityForResult(intent, LibraryActivityResult.REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before readIntent and initViews, because initViews uses
        // binding and starts the first load with the artistId read from the intent.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_artist_detail);
        SdkUtils.hideScrollBars(binding.artistList);
        // Registers this activity with the navigator; onDestroy clears it again with null.
        ColorPageNavigator.getInstance().setPendingData(this);
        readIntent();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        colorController.resume();
        NotifyPermissionDialog.showIfEligible(this);
    }

    @Override
    protected void onDestroy() {
        // colorItemHelper and the receivers are created in initViews, which onCreate always runs.
        colorItemHelper.release();
        colorController.release();
        if (receiver != null)
            localBroadcastManager.unregisterReceiver(receiver);
        if (cloudUser != null)
            cloudUser.stopListening();
        ColorPageNavigator.getInstance().setPendingData(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pages started through ColorPageNavigator are forwarded so it can finish its
        // own handling.
        ColorPageNavigator.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void readIntent() {
        if (getIntent() != null) {
            artistId = getIntent().getStringExtra(EXTRA_ID);
            packId = getIntent().getStringExtra(EXTRA_PACK_ID);
            fromLink = getIntent().getBooleanExtra(EXTRA_FROM_LINK, false); // 判断是否是从Link进入
        }
    }


    private void initViews() {
        // The controller is handed isReady, so it treats this screen as ready only while it is
        // resumed.
        colorController.attach(this, binding.artistList, binding.artistList.adapter, true, this::isReady, null);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 and the footer at headerCount take both columns; every
                // painting takes one.
                if (position == 0 || headerCount == position) {
                    return 2;
                }
                return 1;
            }
        });
        binding.artistList.setLayoutManager(layoutManager);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.artistList.setLoadMoreListener(this::onLoadMore);
        binding.statusView.setRetryListener(this::onRetry);
        binding.artistList.addItemDecoration(new ColorCommonDecoration(this, true) {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                // the footer row gets no offsets
                if (headerCount == itemPosition) {
                    return;
                }
                super.getItemOffsets(outRect, itemPosition, parent);
            }
        });
        // An anonymous subclass with no overrides; each image item receives it as its launcher.
        colorItemHelper = new ColorItemLauncher() {
        };
        // The first load starts before the scroll and user listeners below are attached.
        loadFirstPage(artistId);

        binding.artistList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Tracks the farthest fully visible position for getMaxVisiblePosition.
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                updateMaxPosition(last);
            }
        });

        cloudUser = new CloudUserReceiver(this) {
            @Override
            protected void onUserSyncDone() {
                // After a cloud sync or a user switch, the items are re-merged with local
                // artifacts and redrawn.
                refreshColorItems();
            }

            @Override
            protected void onUserChanged(String newId) {
                refreshColorItems();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        cloudUser.startListening();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Both actions are registered, but onReceive reacts only to no_ad_state_change.
        filter.addAction("renewStepOkey");
        filter.addAction("no_ad_state_change");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("no_ad_state_change".equals(intent.getAction())) {
                    // Purchase state is re-read so every bound image item redraws with its current
                    // paid or free look.
                    ColorCommonImageItem.refreshPurchased();
                    binding.artistList.adapter.notifyDataSetChanged();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onLaunched() {
    }

    private boolean isReady() {
        return resumed;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void onRetry() {
        loadFirstPage(artistId);
    }

    private void refreshColorItems() {
        // Merges stored artifacts into the adapter's items and refreshes purchase state before
        // redrawing the whole list.
        if (binding.artistList != null) {
            ArtifactMerger.applyArtifacts(binding.artistList.adapter);
            ColorCommonImageItem.refreshPurchased();
            binding.artistList.adapter.notifyDataSetChanged();
        }
    }

    private void loadNextPage() {
        // The next page starts at loadedCount. For example, after a first page of 20 it asks for
        // items 20 to 39.
        ApiService.instance.getPackDetail(artistId, packId, loadedCount, 20)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver<PackDetailBean>() {


                    @Override
                    public void onNext(PackDetailBean result) {
                        handleDetail(result);
                    }

                    public void handleDetail(PackDetailBean result) {
                        // An empty or missing page stops the load-more indicator and appends
                        // nothing.
                        if (result == null || result.getPaintList() == null || result.getPaintList().isEmpty()) {
                            binding.artistList.setLoadingMore(false);
                            return;
                        }
                        loadPaintItems(result.getPaintList(), result.showLong, true);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    /**
     * Called with artistId. The parameter goes first to getPackDetail, with the pack id field
     * second.
     */
    private void loadFirstPage(String packId) {
        if (loadingPage) {
            return;
        }
        loadingPage = true;
        binding.statusView.showLoading();
        // On a first load loadedCount is still 0 unless a page was already appended.
        ApiService.instance.getPackDetail(packId, this.packId, loadedCount, 20)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver<PackDetailBean>() {
                    @Override
                    public void onNext(PackDetailBean result) {
                        handleDetail(result);
                    }

                    public void handleDetail(PackDetailBean result) {
                        loadingPage = false;
                        if (result == null || result.getPaintList() == null || result.getPaintList().isEmpty()) {
                            // An empty pack shows the empty state. When opened from a link, the
                            // activity also finishes with the library result code, so the caller
                            // that used startActivityForResult is told.
                            binding.statusView.showEmpty();
                            if (fromLink) {
                                finishWithResult();
                            }
                            return;
                        }
                        binding.statusView.hideAll();
                        showLeaderBoard = result.isShowLeaderBoard();
                        // The header and footer are built from this response before
                        // loadPaintItems, because appending the first page inserts both.
                        footerItem = new ArtistFooterItem(ArtistDetailActivity.this, result);
                        leaderBoardItem = new ArtistDetailHeaderItem(ArtistDetailActivity.this, result);
                        loadPaintItems(result.getPaintList(), result.showLong, false);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        loadingPage = false;
                        // A failed first load shows the failed state, whose retry listener calls
                        // loadFirstPage again.
                        binding.statusView.showFailed();
                    }
                });
    }

    private void finishWithResult() {
        setResult(LibraryActivityResult.RESULT_CODE);
        finish();
    }

    private void loadPaintItems(List<ImgEntity> result, boolean showLong, boolean nextPage) {
        // Artifact merging runs on an IO thread, and the items are appended on the main thread,
        // since appendPaintItems touches views.
        Observable.just(result)
                .map(ArtistDetailActivity::toAccessProxies)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ImgEntityAccessProxy>>() {
                    @Override
                    public void onNext(List<ImgEntityAccessProxy> imgEntityAccessProxies) {
                        handleProxies(imgEntityAccessProxies);
                    }

                    public void handleProxies(List<ImgEntityAccessProxy> imgEntityAccessProxies) {
                        // loadedCount grows by the number of proxies before they are appended, so
                        // the next page request uses the new offset.
                        loadedCount += imgEntityAccessProxies.size();
                        appendPaintItems(imgEntityAccessProxies, showLong, nextPage);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    private static List<ImgEntityAccessProxy> toAccessProxies(List<ImgEntity> imgEntities) throws Exception {
        // A null or empty list yields an empty list, which makes appendPaintItems return without
        // changes.
        if (imgEntities != null && !imgEntities.isEmpty()) {
            return ArtifactMerger.attachArtifacts(imgEntities);
        }
        return new ArrayList<>();
    }

    private void appendPaintItems(List<ImgEntityAccessProxy> imgEntities, boolean showLong, boolean nextPage) {
        int screenBucket = BitmapSizeUtil.bucketForScreen(this);
        List<com.minovex.common.adapter.MultiTypeAdapter.AdapterItem> itemList = new ArrayList<>();
        // showLong from the response picks the item type for the whole page: TarotImageItem when
        // true, RankBadgeImageItem otherwise.
        if (showLong) {
            for (ImgEntityAccessProxy entity : imgEntities) {
                TarotImageItem item = new TarotImageItem(this, colorItemHelper, ColorCommonImgEntity.fromProxy(entity), screenBucket, 4, artistId, packId, this, false) {
                    @Override
                    public void openPicture(ViewDataBinding binding, int position, ImageView view) {
                        super.openPicture(binding, position, view);
                        // Opening a picture also records its position, so a tapped item counts as
                        // reached even if it was never fully visible.
                        updateMaxPosition(position);
                    }
                };

                itemList.add(item);
            }
        } else {
            for (ImgEntityAccessProxy entity : imgEntities) {
                RankBadgeImageItem item = new RankBadgeImageItem(this, colorItemHelper, ColorCommonImgEntity.fromProxy(entity), screenBucket, 4, artistId, packId, this, false) {
                    @Override
                    public void openPicture(ViewDataBinding binding, int position, ImageView view) {
                        super.openPicture(binding, position, view);
                        updateMaxPosition(position);
                    }
                };

                itemList.add(item);
            }
        }
        if (itemList.isEmpty()) {
            return;
        }

        // The first page replaces the list contents, which keeps a retry after a partial load from
        // duplicating rows.
        if (!nextPage) {
            binding.artistList.clearItems();
            itemList.add(0, leaderBoardItem);
            itemList.add(footerItem);
            // 第一页也会多加几个item,例如header;
            binding.artistList.setItemsLoadable(itemList, itemList.size() > 0 && 20 <= imgEntities.size());
            // The minus one leaves out the footer. For example, a header, 20 paintings and the
            // footer make 22 items, so headerCount becomes 21, the footer's index.
            headerCount += itemList.size() - 1;
        } else {
            // Later pages go in just before the footer. For example, 20 more paintings fill
            // positions 21 to 40, and headerCount moves to 41.
            binding.artistList.insertItems(headerCount, itemList, 20 <= imgEntities.size());
            headerCount += itemList.size();
        }
    }


    @Override
    public void onDrawIntentCreated(Intent intent, String fromId) {
        // The farthest position reached is sent to the first-lib timer, which is reset, and is
        // passed on to the page-show analytics.
        int maxPosition = getMaxVisiblePosition();
        FirstLibTimer.reportAndReset(maxPosition);
        if (!TextUtils.isEmpty(fromId)) {
            // 更新最后打开的作品时间
            ImgClassifyEntity entity = new ImgClassifyEntity();
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setImgId(fromId);
            entity.setClassify(10);
            entity.setSourceId(fromId);
            // subscribe() with no arguments starts the insert and ignores its result.
            ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();
            ColorPageShowAnalyzeHelper.begin(fromId, ColorPageShowAnalyzeHelper.ShowFrom.forDailyCategory(packId), maxPosition);
        }
    }

    protected int getMaxVisiblePosition() {
        // Negative values, that is before any position was recorded, are reported as 0.
        return maxVisiblePosition >= 0 ? maxVisiblePosition : 0;
    }

    private void updateMaxPosition(int position) {
        if (position > maxVisiblePosition) {
            maxVisiblePosition = position;
        }
    }

    @Override
    public void onIdSelected(String id) {
    }

    @Override
    public void onPreviewIntentCreated(Intent intent, String fromId) {
    }


}
