/*
 * Shows a two-pane category browser: the left list holds top-level categories, and the right grid
 * shows the sub-categories of the selected one and opens the detail screen on tap. The tree is
 * requested once, when the fragment is both primary and has a view, whichever of setPrimary and
 * onViewCreated comes last. Success fills both adapters; a null, empty or failed result hides the
 * progress bar and shows a retry view whose button requests again. Subscriptions go into one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.minovex.business.library.category;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.library.category.detail.CategoryListDetailActivity;
import com.minovex.business.library.category.entity.CategoryListEntity;
import com.minovex.business.library.category.entity.CategoryListRequest;
import com.minovex.business.library.category.entity.CategoryListSubEntity;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.databinding.FragmentCategoryListBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CategoryListFragment extends BaseFragment implements TabPage {


    private View emptyView;
    private CategoryListLeftAdapter leftAdapter;
    private CategoryListRightAdapter rightAdapter;

    /**
     * Set by setPrimary; onViewCreated reads it to start a load that setPrimary could not start
     * before the view existed.
     */
    private boolean visibleToUser;
    /**
     * Set when the first request starts and never cleared, so later setPrimary calls do not
     * reload; retry calls loadCategories directly instead.
     */
    private boolean requested;

    /**
     * True while a request is in flight; blocks a second request, such as a retry tap during
     * loading.
     */
    private boolean loading;
    private FragmentCategoryListBinding binding;

    private CompositeDisposable requestDisposables;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        binding = FragmentCategoryListBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Covers setPrimary(true) arriving before the view exists, as CategoryListActivity does.
        if (visibleToUser && !requested) {
            loadCategories();
        }
    }

    @Override
    public void scrollToTop() {
        if (binding != null) {
            binding.rightRecycleview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setPrimary(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        if (visibleToUser) {
            // Logged on every setPrimary(true), even when no request follows.
            Analytics.trackEventWithParams("scr_classification", "show", "none");
        }

        // A null binding means the view is not created yet; onViewCreated then starts the load.
        if (requested || !visibleToUser || binding == null) {
            return;
        }
        loadCategories();
    }


    private void loadCategories() {

        if (loading) {
            return;
        }

        loading = true;
        requested = true;
        binding.progressBar.setVisibility(View.VISIBLE);

        // Sends the test name from AbTestHelper; keeping the subscription lets onDestroy dispose
        // it.
        addDisposable(ApiService.instance.getCategoryTree(AbTestHelper.getInstance()
                .getTestName())
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onCategoriesLoaded, this::onLoadError));
    }

    private void onCategoriesLoaded(CategoryListRequest request) throws Exception {
        if (request != null) {
            showCategories(request.getCategoryTree());
        } else {
            showRetry(true);
        }

        // loading is cleared after the views are updated, on success and on a null result alike.
        loading = false;
    }

    private void onLoadError(Throwable e) throws Exception {
        showRetry(true);
        loading = false;
    }

    private void showCategories(List<CategoryListEntity> categories) {
        binding.progressBar.setVisibility(View.GONE);
        // An empty tree is handled like a failure, so the user gets the retry view.
        if (categories == null || categories.size() == 0) {
            showRetry(true);
            return;
        }

        binding.leftRecycleview.setVisibility(View.VISIBLE);
        binding.rightRecycleview.setVisibility(View.VISIBLE);

        leftAdapter.setEntities(categories);
        // The right grid starts with the left adapter's selected category, index 0 on the first
        // load.
        rightAdapter.setSubEntities(leftAdapter.getSelectedSubEntities());
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        leftAdapter = new CategoryListLeftAdapter(getContext(), new CategoryListLeftAdapter.OnFirstClassClickListener() {
            @Override
            public void onClick(final CategoryListEntity entity, final int position) {
                // Left taps only swap the right grid's data; the spanCount computed here is read
                // by the span lookup and the decoration on the next layout.
                rightAdapter.setSubEntities(entity.getSubEntities());
                rightAdapter.notifyDataSetChanged();
            }
        });
        // Both lists stay invisible until showCategories has data.
        binding.leftRecycleview.setVisibility(View.INVISIBLE);
        binding.leftRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.leftRecycleview.setItemAnimator(GalleryDefaultRcAnimator.create());
        binding.leftRecycleview.setAdapter(leftAdapter);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // The grid has two spans: in one-column mode each item takes both, in two-column
                // mode one each. With 5 sub-categories spanCount is 2, so items sit two per row;
                // with 4, each fills a row.
                return rightAdapter.getSpanCount() == 1 ? 2 : 1;
            }
        });
        rightAdapter = new CategoryListRightAdapter(getContext(), new CategoryListRightAdapter.OnSecondClassClickListener() {
            @Override
            public void onClick(final CategoryListSubEntity entity, final int position) {
                CategoryListDetailActivity.start(getActivity(), entity.getCategoryId(), entity.getCategoryName());
            }
        });
        binding.rightRecycleview.setVisibility(View.INVISIBLE);
        binding.rightRecycleview.setLayoutManager(gridLayoutManager);
        binding.rightRecycleview.setItemAnimator(GalleryDefaultRcAnimator.create());
        binding.rightRecycleview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect,
                @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Items in the first row get the larger top gap; with spanCount 2, positions 0 and
                // 1 both give 0 here.
                if (parent.getChildAdapterPosition(view) / rightAdapter.getSpanCount() == 0) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.s12);
                } else {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.s3);
                }
                outRect.right = getResources().getDimensionPixelSize(R.dimen.s3);
                outRect.bottom = 0;
                outRect.left = 0;
            }
        });
        binding.rightRecycleview.setAdapter(rightAdapter);
    }

    private void showRetry(boolean show) {
        // Returns without touching views once the fragment is detached or has no activity.
        if (isDetached() || getActivity() == null) {
            return;
        }

        binding.progressBar.setVisibility(View.GONE);
        if (show) {
            // The retry view is inflated once and reused across failures.
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_gallery_try_again, binding.root, false);
                emptyView.findViewById(R.id.btn_try_again).setBackgroundResource(SkinManager
                        .getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            // Attaches it only when it is not already attached, so repeated failures do not add it
            // twice.
            if (emptyView.getParent() == null) {

                emptyView.findViewById(R.id.btn_try_again).setOnClickListener(this::onRetryClick);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                binding.root.addView(emptyView, layoutParams);
            }

        } else {
            if (emptyView != null && emptyView.getParent() != null) {
                binding.root.removeView(emptyView);
            }
        }
    }

    private void onRetryClick(View view) {
        retry();
    }

    /**
     * Hides the retry view before requesting again; loadCategories shows the progress bar.
     */
    private void retry() {
        showRetry(false);
        loadCategories();
    }

    private void addDisposable(Disposable disposable) {
        if (requestDisposables == null) {
            requestDisposables = new CompositeDisposable();
        }

        requestDisposables.add(disposable);
    }

    /**
     * clear disposes current subscriptions but leaves the container usable for new ones.
     */
    public void disposeAll() {
        if (requestDisposables != null) {
            requestDisposables.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending request callbacks from running after the fragment is destroyed.
        disposeAll();
    }
}
