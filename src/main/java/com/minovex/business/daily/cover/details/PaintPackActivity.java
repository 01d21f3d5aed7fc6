/*
 * Full-screen vertical list of the paint packs in one group, normally opened with a first page of
 * packs passed in the intent. onCreate reads the extras before building the list from them. More
 * pages come from the list's load-more callback, asking for PAGE_SIZE packs from offset
 * loadedCount. When opened from a link with no data, it fetches the first page itself behind a
 * progress bar; if that fetch fails or returns nothing, it sets LibraryActivityResult.RESULT_CODE
 * and finishes. Scrolling logs the first and last fully visible packs for analytics.
 */
package com.minovex.business.daily.cover.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.analyze.DailyPackAnalyze;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.entity.PaintGroupPackList;
import com.minovex.business.daily.util.ScrollBackgroundUtils;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.SdkUtils;
import com.minovex.databinding.ActivityPaintPackBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class PaintPackActivity extends BaseActivity {

    private ActivityPaintPackBinding binding;


    private List<GroupPaintBean> paintList;

    private String title;
    private String packId;
    /**
     * loadedCount is the offset for the next page request.
     */
    private int loadedCount;
    /**
     * total of 0 means no total was supplied, which turns off the total-based end check in
     * bindPacks.
     */
    private int total;

    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TOTAL = "total";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_IS_CHALLENGE_TYPE = "is_challenge_type";
    private static final String EXTRA_FROM_LINK = "fromLink";
    private boolean isChallengeType;
    private boolean fromLink;
    private static final int PAGE_SIZE = 20;

    public static void start(Activity host, String packId, String packName, ArrayList<GroupPaintBean> data, boolean isChallengeType, int total, boolean fromLink) {
        Intent intent = new Intent();
        intent.setClass(host, PaintPackActivity.class);
        intent.putExtra(EXTRA_ID, packId);
        intent.putExtra(EXTRA_TITLE, packName);
        intent.putParcelableArrayListExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_IS_CHALLENGE_TYPE, isChallengeType);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        intent.putExtra(EXTRA_TOTAL, total);
        if (fromLink) {
            // Link launches use startActivityForResult so the caller can receive the result code
            // set by finishWithResult; other launches start normally.
            host.startActivityForResult(intent, LibraryActivityResult.REQUEST_CODE);
        } else {
            host.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paint_pack);
        SdkUtils.hideScrollBars(binding.packList);
        // Must run before initViews, which reads the title, list, flags and packId filled in
        // here.
        readIntent();
        initViews();

        PbnAnalyze.CategoryScreen.logShow(packId);
    }

    private void readIntent() {
        if (getIntent() != null) {
            paintList = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
            packId = getIntent().getStringExtra(EXTRA_ID);
            title = getIntent().getStringExtra(EXTRA_TITLE);
            isChallengeType = getIntent().getBooleanExtra(EXTRA_IS_CHALLENGE_TYPE, false);
            fromLink = getIntent().getBooleanExtra(EXTRA_FROM_LINK, false);
            // Missing extras fall back to null, false and 0.
            total = getIntent().getIntExtra(EXTRA_TOTAL, 0);
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.packList.setLayoutManager(layoutManager);
        binding.packList.setLoadMoreListener(this::loadMore);
        binding.titleText.setText(title);
        binding.backBtn.setOnClickListener(this::onBackClick);
        // Seeded from the intent list so the first load-more continues after the packs already
        // shown.
        loadedCount = paintList == null ? 0 : paintList.size();
        bindPacks(paintList);
        ScrollBackgroundUtils.bindScrollBackground(binding.packList, binding.titleBar);

        // A link launch with nothing preloaded fetches its first page right away, with the
        // progress bar.
        if (fromLink && loadedCount == 0) {
            loadPacks(true);
        }

        binding.packList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                reportVisibleRange(first, last);
            }

        });
    }

    private void loadMore() {
        loadPacks(false);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }


    private void reportVisibleRange(int first, int last) {
        logPackShown(first);
        // Only the first and last fully visible positions are logged, and only once when they are
        // the same cell.
        if (last != first) {
            logPackShown(last);
        }
    }

    private void logPackShown(int position) {
        MultiTypeAdapter adapter = binding.packList.adapter;
        // The bounds check covers -1, which is returned when no item is fully visible, and skips
        // rows that are not pack items.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position) instanceof PaintPackItem) {
            PaintPackItem item = (PaintPackItem) adapter.getItem(position);
            GroupPaintBean paintBean = item.getPaintBean();
            if (paintBean != null) {
                DailyPackAnalyze.logMorePackShown(paintBean.getPackId());
            }
        }
    }


    private void loadPacks(final boolean showProgress) {
        if (showProgress) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        ApiService.instance.getPaintGroupPacks(packId, loadedCount, PAGE_SIZE)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        super.onFailure(errorMessage);
                        binding.packList.setLoadingMore(false);
                        // Only the initial link fetch closes the screen on failure; load-more
                        // failures just stop the loading indicator.
                        if (fromLink && showProgress) {
                            finishWithResult();
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        onPacksReceived((PaintGroupPackList) value);
                    }

                    public void onPacksReceived(PaintGroupPackList data) {
                        // For the initial link fetch, the title is replaced with the response
                        // name, and an empty result ends the screen with the result code.
                        if (showProgress && fromLink) {
                            binding.progressBar.setVisibility(View.GONE);
                            binding.titleText.setText(data.name);
                            if (data.paintGroupPackList == null || data.paintGroupPackList.isEmpty()) {
                                finishWithResult();
                                return;
                            }
                        }

                        if (data == null || data.paintGroupPackList == null || data.paintGroupPackList.isEmpty()) {
                            binding.packList.setLoadingMore(false);
                        } else {
                            // The offset advances by the number of packs received, so the next
                            // page starts after them.
                            loadedCount += data.paintGroupPackList.size();
                            bindPacks(data.paintGroupPackList);
                        }
                    }
                });
    }

    private void finishWithResult() {
        setResult(LibraryActivityResult.RESULT_CODE);
        finish();
    }

    private void bindPacks(List<GroupPaintBean> packs) {
        if (packs == null) {
            return;
        }
        List<ItemBase> items = new ArrayList<>();
        for (GroupPaintBean paintBean : packs) {
            PaintPackItem paintPackItem = new PaintPackItem(packId, paintBean, this, isChallengeType);
            items.add(paintPackItem);
        }
        // Loading stays enabled only when this batch produced items.
        binding.packList.setItemsLoadable(items, items.size() > 0);
        com.common.log.Logger.error("bindData", Integer.valueOf(items.size()));

        // 已经加载全部的数据
        if (total > 0 && packs.size() == total
                || fromLink && packs.size() < PAGE_SIZE) {
            binding.packList.setLoadingMore(false);
        }
    }
}
