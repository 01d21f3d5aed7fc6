/*
 * Shows one category's images in a two-column grid that PaintListLoader fills page by page.
 * onViewCreated reads the category id, creates the loader with this fragment as its callback,
 * builds the grid with a header/footer wrapper, starts the first refresh load and registers a
 * ColorImgObservable. Results come back through onLoaded and onError, which switch the progress
 * bar, loading footer, retry view and empty view and then replace or extend the adapter's list.
 * Scrolling near the end requests the next page. Observer events update matching items in place,
 * and onDestroy unregisters the observer, detaches the loader and drops queued handler work.
 */
package com.minovex.business.library.category.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.gallery.LibraryGalleryHolder;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.databinding.FragmentCategoryListDetailBinding;
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;

import java.util.List;

public class CategoryListDetailFragment extends MainImageListFragment implements PaintListLoader.Callback2 {

    private FragmentCategoryListDetailBinding binding;
    private PaintListLoader presenter;
    private CategoryListDetailAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private View loadingView;
    private View retryView;
    private View emptyView;
    private String categoryId;
    private GridLayoutManager layoutManager;
    /**
     * Remembers the last requested footer state, so a repeated request for the same state returns
     * early.
     */
    private boolean loadingFooterShown;

    private ColorImgObservable workDataObserver;

    /**
     * The next page is requested once the last completely visible position is within 10 of the
     * layout's item count.
     */
    private static final int PRELOAD_THRESHOLD = 10;

    /**
     * A click less than one second after the last accepted click is ignored.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
    private long lastClickTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCategoryListDetailBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, categoryId stays null and is still passed to the loader and the
        // adapter.
        if (this.getArguments() != null) {
            categoryId = this.getArguments().getString(CategoryListDetailActivity.KEY_CATEGORY_ID);
        }
        presenter = new PaintListLoader(categoryId, this);
        // The order matters: the scroll listener uses presenter, so it must exist first, and
        // runPendingAction calls setLoadingFooterVisible, which needs headerAdapter from
        // setupRecyclerView.
        setupRecyclerView();
        runPendingAction();
        setupDataObserver();
    }


    @Override
    public void scrollToTop() {
        if (binding != null) {
            binding.recyclerView.smoothScrollToPosition(0);
        }
    }

    private void runPendingAction() {
        setRetryViewVisible(false);
        setLoadingFooterVisible(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        presenter.loadData(true);
    }

    /**
     * Requests a page only when the loader reports more data and no load in flight. Without a
     * network it returns quietly, so a later scroll can try again.
     */
    private void loadNextPageIfNeeded() {
        if (!presenter.getNoMore() && !presenter.isLoading()) {

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return;
            }
            setLoadingFooterVisible(true);
            presenter.loadData(false);
        }
    }

    private void setupRecyclerView() {
        SdkUtils.hideScrollBars(binding.recyclerView);
        // In the wrapper's numbering, the position equal to the inner item count is the first one
        // after all items; with 8 items and no header, position 8 takes both columns.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer after the last item spans both columns
                if (adapter != null && position == adapter.getItemCount()) {
                    return 2;
                }
                return 1;
            }
        });
        adapter = new CategoryListDetailAdapter(getContext(), categoryId, new CategoryListDetailAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position, ImgEntityAccessProxy item, ImageView clickView, Object loadSource) {
                // The from-type is set before the debounce check, so it is applied even to a click
                // that is then dropped.
                item.setFromType(3);
                long now = System.currentTimeMillis();
                if (now - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = now;
                // openImage reports a boolean result; on true, recordUnlock attaches a new
                // UnlockRecordEntity with the current time and redraws that row.
                openImage(position, item, clickView, loadSource, result -> recordUnlock(item, position, result));
            }

            private void recordUnlock(ImgEntityAccessProxy item, int position, boolean result) {
                if (result) {
                    UnlockRecordEntity record = new UnlockRecordEntity();
                    record.setImgId(item.getId());
                    record.setUpdateTime(System.currentTimeMillis());
                    item.setUnlockRecordEntity(record);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(GalleryDefaultRcAnimator.create());
        binding.recyclerView.addItemDecoration(new CategoryListDetailDecoration());
        binding.recyclerView.setAdapter(headerAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The conditions below also require lastVisible > 0, so nothing loads when no item
                // is fully visible (-1) or when only position 0 is. With 20 items in the layout
                // and lastVisible 10, 10 + 10 >= 20 triggers a load.
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                if (presenter.isLoading() || presenter.getNoMore()) {
                    return;
                }
                if (lastVisible + PRELOAD_THRESHOLD >= layoutManager.getItemCount() && lastVisible > 0) {
                    // Posting moves the footer insertion out of the scroll callback, because
                    // RecyclerView does not allow adapter changes to be announced while it is
                    // scrolling.
                    mainHandler.post(() -> loadNextPage());
                }
            }

            private void loadNextPage() {
                loadNextPageIfNeeded();
            }
        });
    }

    private void setupDataObserver() {
        // An earlier observer is unregistered first, so calling this again never leaves two
        // observers registered.
        if (workDataObserver != null) {
            workDataObserver.unregister();
        }
        workDataObserver = new ColorImgObservable(getActivity()) {
            @Override
            protected void onImgModeChanged(String imgId, int mode, String message) {
                // Only the first item whose id matches is updated. If that image carries the
                // SplashAnimator tag and the parent fragment is visible, the focus animation runs
                // now when resumed, or is stored in pendingAction to run later.
                List<GalleryItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem item = items.get(i);
                    if (item.entity.getId().equals(imgId)) {
                        if (imgId.equals(SplashAnimator.getInstance().getTag(false))
                                && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
                            if (isResumed()) {
                                focusWork();
                                pendingAction = null;
                            } else {
                                pendingAction = () -> focusWork();
                            }

                        }
                        applyArtifactState(item.entity, mode);
                        item.entity.setQuotes(message);
                        adapter.refreshItem(i);
                        break;
                    }
                }
            }

            private void focusWork() {
                focusCurrentWork();
            }

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity myWorkEntity) {
                // The theme is passed as null here, so applyWorkTheme falls back to the item's own
                // theme id.
                onImgSavedWithTheme(imgId, null, myWorkEntity);
            }

            @Override
            protected void onImgSavedWithTheme(String imgId, String themeId,MyWorkEntity myWorkEntity) {
                super.onImgSavedWithTheme(imgId, themeId,myWorkEntity);
                List<GalleryItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem item = items.get(i);
                    if (item.entity.getId().equals(imgId)) {
                        // The saved work's progress is copied onto the entity before the row is
                        // redrawn, so the redrawn row shows the new progress.
                        item.entity.setProgress(myWorkEntity.getProgress());
                        applyWorkTheme(item, themeId, myWorkEntity);
                        adapter.refreshItem(i);
                        break;
                    }
                }
            }
        };
        workDataObserver.register();
    }

    private void setLoadingFooterVisible(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show == loadingFooterShown) {
            return;
        }
        // The flag is updated before the parent check, so it reads true even when the footer view
        // was already attached.
        loadingFooterShown = show;
        if (show) {
            if (loadingView == null) {
                // The loader view is built once and reused for every later page load.
                loadingView = LoadingViews.createHorizontalLoader(getActivity());
            }
            if (loadingView.getParent() != null) {
                return;
            }
            headerAdapter.addFooterView(loadingView);
        } else {
            if (loadingView == null) {
                return;
            }
            headerAdapter.removeFooterView(loadingView);
        }
    }

    private void setEmptyViewVisible(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (show) {
            if (emptyView == null) {
                // The empty view is inflated once; it is added with a top margin of s220 on
                // tablets and s90 otherwise, and hiding removes it only if it is attached.
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_gallery_empty, binding.root, false);
            }
            if (emptyView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = getResources().getDimensionPixelSize(AppUtils.isTablet(getActivity()) ? R.dimen.s220 : R.dimen.s90);
                binding.root.addView(emptyView, params);
            }
        } else {
            if (emptyView != null && emptyView.getParent() != null) {
                binding.root.removeView(emptyView);
            }
        }
    }

    private void setRetryViewVisible(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (show) {
            if (retryView == null) {
                retryView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gallery_try_again, binding.root, false);
                // The skin background is applied only when the view is first inflated.
                retryView.findViewById(R.id.btn_try_again).setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            if (retryView.getParent() == null) {
                // The click listener is set again each time the view is attached.
                retryView.findViewById(R.id.btn_try_again).setOnClickListener(this::onRetryClick);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                binding.root.addView(retryView, params);
            }
        } else {
            if (retryView != null && retryView.getParent() != null) {
                binding.root.removeView(retryView);
            }
        }
    }

    private void onRetryClick(View view) {
        retryLoad();
    }

    private void retryLoad() {
        setRetryViewVisible(false);
        runPendingAction();
    }

    @Override
    public void onError(boolean isRefresh) {
        // The toast shows before the detach check, so it appears even for a detached fragment.
        ToastUtils.showShortToast(R.string.toast_net_work_error);
        if (isDetached()) {
            return;
        }
        binding.progressBar.setVisibility(View.GONE);
        setEmptyViewVisible(false);
        setLoadingFooterVisible(false);
        // Only a failed refresh shows the retry view; a failed page load just removes the footer,
        // and a later scroll can request the page again.
        if (isRefresh) {
            setRetryViewVisible(true);
        }
    }

    @Override
    public void onLoaded(List<ImgEntityAccessProxy> img, boolean isRefresh) {
        List<GalleryItem> items;
        if (img != null && !img.isEmpty()) {
            items = ArtifactMerger.wrapProxies(img);
        } else {
            items = null;
        }
        // When AbTestHelper reports analytics disabled, every loaded item's access is set to 0
        // before it reaches the adapter.
        if (!AbTestHelper.getInstance().isAnalyticsEnabled() && items != null) {
            for (GalleryItem item : items) {
                item.entity.setAccess(0);
            }
        }
        if (isDetached() || adapter == null) {
            return;
        }
        setLoadingFooterVisible(false);
        setRetryViewVisible(false);
        setEmptyViewVisible(false);
        binding.progressBar.setVisibility(View.GONE);


        // An empty refresh clears the list and shows the empty view. An empty page shows the empty
        // view only if nothing is loaded yet, and otherwise leaves the list unchanged.
        if (items == null || items.size() == 0) {
            if (isRefresh) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                setEmptyViewVisible(true);
            } else if (adapter.getItems().size() == 0) {
                setEmptyViewVisible(true);
            }
            return;
        }

        if (!isRefresh) {
            // start is the count before appending: 20 loaded plus 10 new announces an insert of
            // positions 20 through 29.
            int start = adapter.getItemCount();
            int count = items.size();
            adapter.getItems().addAll(items);
            RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
            // The animator is removed for the insert and put back in a posted runnable, so the
            // appended rows appear without item animation.
            binding.recyclerView.setItemAnimator(null);
            adapter.notifyItemRangeInserted(start, count);
            binding.recyclerView.post(() -> restoreItemAnimator(itemAnimator));
        } else {
            adapter.getItems().clear();
            adapter.getItems().addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void restoreItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        binding.recyclerView.setItemAnimator(itemAnimator);
    }

    private void applyWorkTheme(GalleryItem item, String imgTheme, MyWorkEntity work) {
        // Only a work in state 2 starts a discount. An empty theme id falls back to the entity's
        // own theme, and if that is also empty nothing happens.
        if (work.getState() == 2) {
            if (TextUtils.isEmpty(imgTheme)) {
                imgTheme = item.entity.getThemeId();
            }
            if (!TextUtils.isEmpty(imgTheme)) {
                ThemeDiscountManager.getInstance().startDefaultDiscount(imgTheme);
            }
        }
    }

    private static void applyArtifactState(ImgEntity entity, int mode) {
        // Mode 3 clears the artifact URL and sets state 0 and progress -1; mode 2 sets state 2;
        // any other mode leaves the entity as it is.
        if (mode == 3) {
            entity.setArtifactUrl(null);
            entity.setArtifactState(0);
            entity.setProgress(-1);
        } else if (mode == 2) {
            entity.setArtifactState(2);
        }
    }

    private void focusCurrentWork() {
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        // Despite the variable names, these include partly visible positions.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION
                || lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // A last position equal to the item count, which is the footer slot, still passes; the
        // loop bound below keeps the list index in range.
        if (lastCompletelyVisibleItemPosition > adapter.getItemCount()) {
            return;
        }
        LibraryGalleryHolder holder = null;
        String id = SplashAnimator.getInstance().getTag(true);
        if (HtmlUtils.isEmpty(id)) {
            return;
        }
        int headerCount = headerAdapter.getHeaderViewsCount();
        // The scan starts headerCount past the first visible position and maps each position i to
        // list index i - headerCount. With no headers, visible positions 4 to 9 check items 4 to
        // 9.
        for (int i = firstCompletelyVisibleItemPosition + headerCount; i <= lastCompletelyVisibleItemPosition && i < adapter.getItemCount(); i++) {
            GalleryItem item = adapter.getItems().get(i - headerCount);
            if (id.equals(item.entity.getId())) {
                RecyclerView.ViewHolder holderTmp = binding.recyclerView.findViewHolderForAdapterPosition((i));
                if (holderTmp instanceof LibraryGalleryHolder) {
                    holder = (LibraryGalleryHolder) binding.recyclerView.findViewHolderForAdapterPosition((i));
                }
                break;
            }
        }
        if (holder == null) {
            return;
        }
        // The animation plays on the matching row's image and root view; if the tagged image is
        // not in the scanned rows, nothing plays.
        playAnimation(holder.imageView, holder.rootLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Resumes GIFs on every tracked holder; onPause stops them again.
            adapter.resumeHolders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseHolders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workDataObserver != null) {
            workDataObserver.unregister();
        }
        if (presenter != null) {
            presenter.detach();
        }
        if (mainHandler != null) {
            // Removes every queued runnable and message on this handler, including posted page
            // loads, so none of them runs after destroy.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void releaseResources() {
        if (adapter == null) {
            return;
        }
        // Detaches and clears the click callbacks that the adapter shares with its holders.
        adapter.clearClickCallbacks();
    }

    @Override
    protected void clearPendingAction(ImgEntity data) {
        super.clearPendingAction(data);
        // After the superclass step, starts page-show tracking for this image with the
        // CLASSIFICATION source and 0.
        ColorPageShowAnalyzeHelper.begin(data.getId(), ColorPageShowAnalyzeHelper.ShowFrom.CLASSIFICATION, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
