/*
 * Screen that lists a topic's artist packs in a paged RecyclerView. start() puts the id, title, an
 * optional preloaded list and a startFromLink flag into the intent, and onCreate reads them back.
 * In the link case it then fetches the first page from the API; otherwise it shows the passed list
 * directly. Each further page comes through loadMore, which requests PAGE_SIZE items starting at
 * loadedCount. Scrolling logs an exposure event for the first and last fully visible artist rows.
 * If the first fetch is empty or fails, the activity finishes with
 * LibraryActivityResult.RESULT_CODE.
 */
package com.minovex.business.daily.artist.second;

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
import com.minovex.business.daily.entity.ArtistBean;
import com.minovex.business.daily.entity.ArtistPackList;
import com.minovex.business.daily.util.ScrollBackgroundUtils;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.SdkUtils;
import com.minovex.databinding.ActivityPaintPackBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.ArrayList;
import java.util.List;

public class ArtistListActivity extends BaseActivity {
    /**
     * Sent as the limit of every getSpecialTopicPacks request.
     */
    private static final int PAGE_SIZE = 20;
    private String id;
    private String title;

    private ActivityPaintPackBinding binding;

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DATA_LIST = "data_list";
    private static final String EXTRA_START_FROM_LINK = "startFromLink";
    /**
     * Count of artists received so far, used as the offset of the next request. After two full
     * pages it is 40, so the next request asks for 20 items from offset 40.
     */
    private int loadedCount;
    private boolean startFromLink;
    private ArrayList<ArtistBean> dataList;

    /**
     * With startFromLink true the screen is started for result with
     * LibraryActivityResult.REQUEST_CODE, so the caller can receive the no-data result. Otherwise
     * it is started plainly, and dataList is expected to hold the first page.
     */
    public static void start(Activity activity, String id, String title, ArrayList<ArtistBean> dataList, boolean startFromLink) {
        Intent intent = new Intent();
        intent.setClass(activity, ArtistListActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_START_FROM_LINK, startFromLink);
        intent.putParcelableArrayListExtra(EXTRA_DATA_LIST, dataList);
        if (startFromLink) {
            activity.startActivityForResult(intent, LibraryActivityResult.REQUEST_CODE);
        } else {
            activity.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_paint_pack);
        SdkUtils.hideScrollBars(binding.packList);
        // Must run before setupViews, which branches on startFromLink and uses title and dataList;
        // the analytics call below also uses the id read here.
        readIntent();
        setupViews();
        PbnAnalyze.CategoryScreen.logShow(id);
    }


    private void readIntent() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra(EXTRA_ID);
            title = getIntent().getStringExtra(EXTRA_TITLE);
            dataList = getIntent().getParcelableArrayListExtra(EXTRA_DATA_LIST);
            // A missing flag defaults to true, so the screen fetches its data from the network.
            startFromLink = getIntent().getBooleanExtra(EXTRA_START_FROM_LINK, true);
        }
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.packList.setLayoutManager(layoutManager);
        binding.packList.setLoadMoreListener(this::loadMore);

        if (title != null) {
            binding.titleText.setText(title);
        }
        binding.backBtn.setOnClickListener(this::onBackClick);

        // Link case: the offset starts at zero and the first page loads with the progress bar
        // shown. Otherwise the offset starts at the preloaded size, so loadMore continues after
        // it; a null list gives 0, and showList adds nothing.
        if (startFromLink) {
            loadedCount = 0;
            loadData(id, true);
        } else {
            loadedCount = dataList != null ? dataList.size() : 0;
            showList(dataList, true);
        }

        ScrollBackgroundUtils.bindScrollBackground(binding.packList, binding.titleBar);
        // Each scroll callback reports the first and last completely visible positions. These are
        // -1 when no item is fully visible, and reportExposure discards that value.
        binding.packList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                reportExposureRange(firstPosition, lastItemPosition);
            }

        });
    }

    private void loadMore() {
        loadData(id, false);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void reportExposureRange(int start, int end) {
        reportExposure(start);
        // When only one item is fully visible, start equals end and it is logged once.
        if (end != start) {
            reportExposure(end);
        }
    }

    private void reportExposure(int i) {
        MultiTypeAdapter adapter = binding.packList.adapter;
        // Ignores positions outside the adapter range, including -1, and rows that are not artist
        // items, such as headers or footers.
        if (adapter == null || i < 0 || i >= adapter.getItemCount() || !(adapter.getItem(i) instanceof ArtistListItem)) {
            return;
        }
        ArtistListItem item = (ArtistListItem) adapter.getItem(i);
        ArtistBean artist = item.getArtist();
        if (null != artist) {
            DailyPackAnalyze.logMorePackShown(artist.getPackId());
        }
    }

    /**
     * showLoading marks the first-page request. It shows the progress bar, replaces the title with
     * the name from the server, and turns an empty or failed result into finishing the screen.
     */
    private void loadData(String id, boolean showLoading) {
        if (showLoading) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        ApiService.instance.getSpecialTopicPacks(id, loadedCount, PAGE_SIZE)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onNext(Object o) {
                        onPackListLoaded((ArtistPackList) o);
                    }

                    public void onPackListLoaded(ArtistPackList packs) {
                        if (showLoading) {
                            if (packs.artistPackList == null || packs.artistPackList.isEmpty()) {
                                finishWithNoData();
                                return;
                            }
                            binding.progressBar.setVisibility(View.GONE);
                            title = packs.name;
                            binding.titleText.setText(title);
                        }
                        // An empty later page only stops the load-more indicator, and loadedCount
                        // stays unchanged.
                        if (packs == null || packs.artistPackList == null || packs.artistPackList.isEmpty()) {
                            binding.packList.setLoadingMore(false);
                            return;
                        }
                        // The offset advances by the number actually returned; a page of 20
                        // received after 40 items makes it 60.
                        loadedCount += packs.artistPackList.size();
                        showList(packs.artistPackList, showLoading);
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        // A failed later page only stops the loading indicator. A failed first
                        // page closes the screen.
                        binding.packList.setLoadingMore(false);
                        if (showLoading) {
                            finishWithNoData();
                        }
                    }
                });
    }

    private void showList(List<ArtistBean> artistPack, boolean showLoading) {
        if (artistPack == null) {
            return;
        }
        List items = new ArrayList<>();
        for (ArtistBean bean : artistPack) {
            // The topic id is passed as the category name, which the row forwards to
            // ArtistDetailActivity.launch when tapped.
            items.add(new ArtistListItem(id, bean, this));
        }
        // a non-empty page means more may follow
        binding.packList.setItemsLoadable(items, items.size() > 0);
    }

    /**
     * Only reached from the first-page request, which runs only when startFromLink is true. The
     * activity was therefore started for result, and the caller receives this code.
     */
    private void finishWithNoData() {
        // result code telling the caller there was nothing to show
        setResult(LibraryActivityResult.RESULT_CODE);
        finish();
    }
}
