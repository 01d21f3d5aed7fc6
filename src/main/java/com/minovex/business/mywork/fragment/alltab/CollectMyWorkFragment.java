/*
 * Pages the user's favourites from ApiService.getFavorites in blocks of pageSize: each response is
 * turned into MyWorkItem rows on an io thread and applied to collectAdapter on the main thread.
 * refresh replaces the list from offset 0, and loadMore appends from the current row count while a
 * full-width loader footer is shown. The loading and loadingMore flags stop overlapping requests
 * of each kind. entities keeps the raw ImgEntity records from the responses, so a later state
 * event can rebuild a row with findEntityById. The first request waits for setPrimary(true); later
 * refreshes come from collect events and the retry button.
 */
package com.minovex.business.mywork.fragment.alltab;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.R;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.business.mywork.data.MyWorkImageCollectModel;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.mywork.decoration.MyWorkDecoration;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.model.ImageCollectEvent;
import com.minovex.common.model.MyWorkState;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.widget.LoadingViews;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.decoder.ImgEntityDecoder;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Favorites tab. It pages the user's collected images from the server into its own
 * collectAdapter and grid. onViewCreated here does not call super, so the base adapter,
 * layoutManager and span rules are never set up for this tab.
 */
public class CollectMyWorkFragment extends AbsMyWorkTabFragment {

    /**
     * Number of favourites asked for per request.
     */
    private int pageSize = 40;
    /**
     * Start index sent to the server: 0 on refresh and the current row count on loadMore.
     */
    private int offset = 0;
    /**
     * True while a refresh is in flight; loadMore also checks it, so no page is appended during a
     * refresh.
     */
    private boolean loading;
    /**
     * Cleared on load-more error, on collect event type 3, and on a successful non-empty page. An
     * empty page leaves it set, so later loadMore calls return at once.
     */
    private boolean loadingMore;
    /**
     * Makes setPrimary start the first refresh a single time.
     */
    private boolean hasRequested;
    /**
     * Holds the most recent request only; onDestroy disposes whatever it points to.
     */
    private Disposable disposable;
    protected HeaderAndFooterRecyclerViewAdapter collectHeaderAdapter;
    /**
     * Read by the span lookup so the footer cell spans both columns.
     */
    protected boolean footerVisible;
    private View footerView;
    /**
     * Raw records from the responses, kept beside the adapter rows; refresh replaces them and
     * loadMore appends to them.
     */
    private List<ImgEntity> entities;
    private MyWorkAdapter collectAdapter;
    private GridLayoutManager collectLayoutManager;

    /**
     * Reloads from offset 0. It needs onViewCreated to have run, since entities, collectAdapter and
     * binding are used directly.
     */
    protected void refresh() {
        // With no signed-in user id, the rows are cleared and the empty panel is shown without any
        // network call. This check comes before the loading check, so it runs even while a request
        // is in flight.
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            if (!entities.isEmpty()) {
                entities.clear();
                collectAdapter.clearItems();
                collectAdapter.notifyDataSetChanged();
            }
            showEmptyState();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        offset = 0;
        binding.emptyLayout.setVisibility(View.GONE);
        // The spinner appears only when nothing is loaded yet; otherwise the old rows stay on
        // screen until the new page arrives.
        if (entities.isEmpty()) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }


        // map runs convertResponse on the io scheduler, and the success and error callbacks run on
        // the main thread, where views may be touched.
        disposable = ApiService.instance.getFavorites(pageSize, offset)
                .map(this::mapRefreshResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshSuccess, this::onRefreshError);
    }

    /**
     * attach is true here, so convertResponse clears entities before filling it with the first
     * page.
     */
    private List mapRefreshResponse(BaseResponse response) throws Exception {
        return convertResponse(true, response);
    }

    /**
     * The old rows are cleared before the new page is added, so a refresh replaces the list rather
     * than adding to it; an empty result shows the empty panel.
     */
    private void onRefreshSuccess(List imgEntities) throws Exception {
        loading = false;
        binding.progressBar.setVisibility(View.GONE);
        collectAdapter.clearItems();
        if (imgEntities.isEmpty()) {
            showEmptyState();
        } else {
            collectAdapter.getItems().addAll(imgEntities);
        }
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * Rows already shown are kept; the error panel shows a retry button that calls refresh.
     */
    private void onRefreshError(Throwable throwable) throws Exception {
        loading = false;
        binding.progressBar.setVisibility(View.GONE);
        showErrorState();
    }

    /**
     * For each record, a locally stored work entry with the same id is preferred, using the first
     * match. Otherwise a row is built from the server record by toMyWorkItem. A null or empty
     * paint list yields an empty list and leaves entities unchanged.
     */
    private List<MyWorkItem> convertResponse(boolean attach, BaseResponse<MyWorkImageCollectModel> response) {
        List<MyWorkItem> models = new ArrayList<>();
        if (response.data.getPaintList() != null) {
            if (!response.data.getPaintList().isEmpty()) {
                if (attach) {
                    // Clearing only when attach is true makes refresh replace entities and
                    // loadMore append to them.
                    entities.clear();
                }
                entities.addAll(response.data.getPaintList());
                MyWorkItem item;
                for (ImgEntity entity : response.data.getPaintList()) {
                    List<MyWorkEntity> myWorkEntities = LocalDataModel.INSTANCE.getById(entity.getId());
                    if (myWorkEntities == null || myWorkEntities.isEmpty()) {
                        item = toMyWorkItem(entity);
                    } else {
                        item = new MyWorkItem(entity.getId(), myWorkEntities.get(0));
                        // The finished mark comes from whether ColorImageLocalStore has a task
                        // list for the id, not from the stored entry.
                        item.finished = ColorImageLocalStore.hasTaskList(entity.getId());
                    }
                    if (item != null) {
                        models.add(item);
                    }
                }
            }
        }
        return models;
    }

    /**
     * Builds a stand-alone work entry with state 1 from a server record and returns null for a
     * null record. The thumbnail is used as the artifact if set, the png otherwise; with neither,
     * the artifact is left unset. Both modified times are taken from the current clock.
     */
    private MyWorkItem toMyWorkItem(ImgEntity entity) {
        if (entity == null) {
            return null;
        }
        MyWorkEntity workEntity = new MyWorkEntity();
        PictureInfo info = ImgEntityDecoder.decodeImgInfo(entity);
        workEntity.setProgress(entity.getProgress());
        workEntity.setState(1);

        if (!TextUtils.isEmpty(entity.getThumbnail())) {
            workEntity.setArtifact(entity.getThumbnail());
        } else if (!TextUtils.isEmpty(entity.getPng())){
            workEntity.setArtifact(entity.getPng());
        }

        workEntity.setLastModified(System.currentTimeMillis());
        if (workEntity.getFirstModified() == 0) {
            workEntity.setFirstModified(System.currentTimeMillis());
        }
        workEntity.setType(info.getColorType());
        workEntity.setId(entity.getId());
        workEntity.setQuotes(info.getQuotes());
        workEntity.setSizeType(info.getSizeType());
        workEntity.setLine(info.getLine());
        workEntity.setBgm(info.getBgm());

        MyWorkItem item = new MyWorkItem(entity.getId(), workEntity);
        item.finished = ColorImageLocalStore.hasTaskList(entity.getId());
        return item;
    }

    /**
     * super is not called, so the base class never registers on EventBus here; this method does it
     * itself.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }
        entities = new ArrayList<>();
        // The empty panel is shown from the start and is hidden only when refresh begins a
        // request.
        showEmptyState();
        // On this tab gotoLibraryText is the retry button of the error panel rather than a link to
        // the library.
        binding.gotoLibraryText.setOnClickListener(this::onRetryClick);
        binding.gotoLibraryText.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        // One footer view is created and reused: it is added and removed by setFooterVisible.
        footerView = LoadingViews.createHorizontalLoader(getActivity());

        collectAdapter = new MyWorkAdapter(CollectMyWorkFragment.this) {
            @Override
            protected void onItemClick(int position, MyWorkItem item, ImageView imageView, Object extra) {
                CollectMyWorkFragment.this.onWorkItemClick(position, item, imageView, extra);
            }
        };
        collectHeaderAdapter = new HeaderAndFooterRecyclerViewAdapter(collectAdapter);
        collectLayoutManager = new GridLayoutManager(getContext(), 2);
        // Every cell takes one column, except the last position while the footer is visible, which
        // spans both columns. For example, with 40 rows plus the footer, position 40 spans 2.
        collectLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (footerVisible && position + 1 == collectHeaderAdapter.getItemCount()) {
                    return 2;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(collectLayoutManager);
        binding.recyclerView.addItemDecoration(new MyWorkDecoration());
        binding.recyclerView.setAdapter(collectHeaderAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 停在列表最底部时加载下一页
                try {
                    // The last attached child must be the last position of the layout manager,
                    // which counts the footer too, and its bottom must sit on the list's inner
                    // bottom edge once scrolling goes idle. Any exception, such as one raised when
                    // there are no children, is caught and printed.
                    View view = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                    int position = recyclerView.getLayoutManager().getPosition(view);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getBottom() == recyclerView.getBottom() - recyclerView.getPaddingBottom() && position == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Posting to mainHandler starts the load on a later main-loop pass instead
                        // of inside the scroll callback.
                        mainHandler.post(() -> requestLoadMore());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void requestLoadMore() {
                loadMore();
            }
        });
    }

    private void onRetryClick(View view) {
        refresh();
    }


    public void loadMore() {
        if (loadingMore || loading) {
            return;
        }
        loadingMore = true;
        setFooterVisible(true);
        // The offset is the number of rows already held, so after a first page of 40 the next
        // request asks for items 40 to 79.
        offset = collectAdapter.getItemCount();

        disposable = ApiService.instance.getFavorites(pageSize, offset)
                .map(this::mapLoadMoreResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadMoreSuccess, this::onLoadMoreError);
    }

    private List mapLoadMoreResponse(BaseResponse response) throws Exception {
        return convertResponse(false, response);
    }

    /**
     * The footer is removed before rows are added. Rows are inserted as a range: with 40 rows and
     * 40 new ones, startPos is 40 and positions 40 to 79 are inserted.
     */
    private void onLoadMoreSuccess(List entity) throws Exception {
        setFooterVisible(false);
        if (!entity.isEmpty()) {
            loadingMore = false;
            int startPos = collectAdapter.getItemCount();
            int count = entity.size();
            collectAdapter.getItems().addAll(entity);
            collectAdapter.notifyItemRangeInserted(startPos, count);
        }
    }

    /**
     * Clearing the flag lets the next stop at the bottom try the same offset again.
     */
    private void onLoadMoreError(Throwable throwable) throws Exception {
        loadingMore = false;
        setFooterVisible(false);
        ToastUtils.showShortToast(getResources().getString(R.string.network_error));
    }

    /**
     * Does nothing while detached from an activity or when the footer is already in the requested
     * state. The parent check keeps a view that is already attached from being added again.
     */
    protected void setFooterVisible(boolean isVisible) {
        if (getActivity() == null) {
            return;
        }
        if (isVisible == footerVisible) {
            return;
        }
        footerVisible = isVisible;
        if (isVisible) {
            if (footerView.getParent() != null) {
                return;
            }
            collectHeaderAdapter.addFooterView(footerView);
        } else {
            collectHeaderAdapter.removeFooterView(footerView);
        }
    }

    /**
     * Also hides the retry button, which showErrorState shows again.
     */
    public void showEmptyState() {
        binding.emptyLayout.setVisibility(View.VISIBLE);
        binding.errorImage.setImageResource(R.drawable.ic_mywork_collect_empty);
        binding.emptyContentText.setText(R.string.mywork_collect_image_empty);
        binding.gotoLibraryText.setVisibility(View.GONE);
    }

    public void showErrorState() {
        binding.emptyLayout.setVisibility(View.VISIBLE);
        binding.errorImage.setImageResource(R.drawable.icon_network_error);
        binding.emptyContentText.setText(R.string.pbn_common_try_again_tip);
        binding.gotoLibraryText.setText(R.string.pbn_common_btn_try_again);
        binding.gotoLibraryText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void setPrimary(boolean userVisible) {
        // Only the first time the tab becomes visible starts a load; later visibility changes do
        // nothing.
        if (userVisible && !hasRequested) {
            hasRequested = true;
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageCollectEvent(ImageCollectEvent event) {
        // Types 1 and 7 trigger a refresh. Type 3 also clears loadingMore, so paging can start
        // again after the reload. Other types are ignored, and refresh itself returns early if a
        // refresh is already in flight.
        switch (event.getEventType()) {
            case 1:
            case 7: {
                refresh();
                break;
            }

            case 3: {
                refresh();
                if (loadingMore) {
                    loadingMore = false;
                }
                break;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyWorkTwoTabEvent(MyWorkState state) {
        // The sticky event is removed before the adapter check, so an event that arrives before
        // the view exists is consumed and lost.
        EventBus.getDefault().removeStickyEvent(state);
        if (null == collectAdapter) {
            return;
        }
        switch (state.getType()) {
            // Type 2 copies the new progress onto a row with the same id; ids not in the list are
            // ignored.
            case 2:
                MyWorkEntity entity = state.getWork();
                int i = collectAdapter.findPosition(entity.getId());
                if (-1 != i) {
                    MyWorkItem item = collectAdapter.getItems().get(i);
                    item.getEntity().setProgress(entity.getProgress());
                    collectAdapter.notifyItemChanged(i);
                }
                break;
            case 3:
                String id = state.getName();
                int j = collectAdapter.findPosition(id);
                // Type 3 rebuilds the row from the raw record held in entities and puts it back at
                // the same index; it does nothing if either the row or the record is missing.
                MyWorkItem item = toMyWorkItem(findEntityById(id));
                if (-1 != j && null != item) {
                    collectAdapter.getItems().remove(j);
                    collectAdapter.getItems().add(j, item);
                    collectAdapter.notifyDataSetChanged();
                }
                break;
            // Type 4 keeps the row but sets its entry's state to 2 and rebinds it.
            case 4:
                String deleteId = state.getName();
                int k = collectAdapter.findPosition(deleteId);
                if (-1 != k) {
                    MyWorkItem deleteItem = collectAdapter.getItems().get(k);
                    deleteItem.getEntity().setState(2);
                    collectAdapter.notifyItemChanged(k);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the request in flight stops its callbacks from running after the fragment is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Linear search of entities by TextUtils.equals, returning the first match or null; a null id
     * matches a record whose id is null.
     */
    public ImgEntity findEntityById(String id) {
        for (ImgEntity entity : entities) {
            if (TextUtils.equals(entity.getId(), id)) {
                return entity;
            }
        }
        return null;
    }
}
