/*
 * Renders one horizontally scrolling row of pack covers for a daily group and pages in more covers
 * as the user scrolls. The constructor wraps the initial beans in GroupPaintCoverItem cells inside
 * the row's own MultiTypeAdapter. bindAt attaches that adapter and a scroll listener, which logs
 * exposure and triggers loadNextPage when the last cell is fully visible. The paging state
 * (loadedCount, isLoading, isEnd) is shared by the listener, the network callback and setLoading.
 * Once the end is reached, a footer that reopens the full pack list is appended.
 */
package com.minovex.business.daily.cover;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.analyze.DailyPackAnalyze;
import com.minovex.business.daily.cover.details.PaintPackActivity;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.util.DailyFooterUtils;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.entity.PaintGroupPackList;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.FooterItem;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.DailyItemListCoverBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailyCoverListItem extends ItemBase {
    private static String TAG = "CoverListItem";
    private ArrayList<GroupPaintBean> paintGroups;


    private final String title;
    private String groupId;
    /**
     * Shared by the title's more frame and the end-of-list footer; both open PaintPackActivity
     * with the initial packs.
     */
    View.OnClickListener titleClickListener;
    private LinearLayoutManager layoutManager;
    private Activity activity;
    private boolean isChallenge;
    private int position;
    private boolean isLoading;
    private boolean isEnd;
    private Handler handler = new Handler();
    private int itemCount;
    /**
     * A single loading footer instance, so setLoading can add and remove the same object.
     */
    private FooterItem loadingItem = new FooterItem(false);
    /**
     * Offset for the next page request. It starts at the initial pack count and grows by each
     * page's size: 8 initial packs followed by a full page of 20 makes the next request start at
     * 28.
     */
    private int loadedCount;
    private int lastVisiblePosition;
    private int maxVisiblePosition;
    private boolean isVisibleToUser;

    private MultiTypeAdapter adapter;
    private HomeClickHandler scrollCallback;

    public DailyCoverListItem(Activity activity, DailyListItem.PaintGroupItem item, boolean isChallenge, int parentPosition, HomeClickHandler scrollCallback) {
        this.paintGroups = item.groupPaintList;
        title = item.name;
        groupId = item.id;
        this.activity = activity;
        this.isChallenge = isChallenge;
        this.position = parentPosition;
        this.scrollCallback = scrollCallback;
        titleClickListener = v -> onTitleClick(activity, item, isChallenge, parentPosition, v);

        adapter = new MultiTypeAdapter();

        LinkedList<ItemBase> items = new LinkedList<>();
        if (paintGroups != null) {
            loadedCount = paintGroups.size();
            for (GroupPaintBean bean : paintGroups) {
                items.add(new GroupPaintCoverItem(groupId, bean, isChallenge));
            }
        }

        adapter.insertAllAt(items, 0);
    }

    private void onTitleClick(Activity activity, DailyListItem.PaintGroupItem item, boolean isChallenge, int parentPosition, View v) {
        PbnAnalyze.NewDailyScreen.logActionEvent("c_" + groupId);
        PaintPackActivity.start(activity, item.id, title, paintGroups, isChallenge, parentPosition, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_list_cover;
    }

    @Override
    public void bindAt(ViewDataBinding holder, int position) {
        Logger.debug("scr_pack_v2", "onBinding");

        DailyItemListCoverBinding binding = (DailyItemListCoverBinding) holder;
        binding.coverList.setAdapter(adapter);
        // A new layout manager is created on each bind, and the scroll listener reads this field,
        // so it queries the most recently bound manager.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.coverList.setLayoutManager(layoutManager);
        binding.titleBar.titleText.setText(title);

        binding.titleBar.moreFrame.setOnClickListener(titleClickListener);
        binding.titleBar.seeAllText.setTextColor(PbnApplicationLike.getInstance().getResources()
                .getColor(SkinManager.getInstance().getCurrentSkin().getDailyTextColor()));

        // Clearing first keeps a recycled view from collecting one listener per bind, which would
        // log exposure and request pages several times per scroll.
        binding.coverList.clearOnScrollListeners();
        binding.coverList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollCallback != null) {
                    scrollCallback.onPageChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                // Both positions count only completely visible cells; when no cell is fully
                // visible they are -1, which trackPackExposure ignores.
                int findLastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                trackVisibleRange(findFirstCompletelyVisibleItemPosition, findLastVisibleItemPosition);
                DailyCoverListItem.this.lastVisiblePosition = findLastVisibleItemPosition;

                Logger.debug(TAG, "mLastVisible " + findLastVisibleItemPosition);

                updateMaxPosition(findLastVisibleItemPosition);

                itemCount = layoutManager.getItemCount();
                if (itemCount < 3) {
                    return;
                }
                // Load the next page once the last item is fully visible
                if (!isLoading && !isEnd) {
                    // Fires when the last fully visible position is the final cell: with 10 cells,
                    // position 9 gives 9 + 1 >= 10. Posting to the handler runs the load after
                    // this scroll callback returns instead of changing the adapter from inside it.
                    if (findLastVisibleItemPosition + 1 >= itemCount) {
                        handler.post(() -> onReachEnd());
                    }
                }
            }

            private void onReachEnd() {
                loadNextPage();
            }
        });
    }

    /**
     * Does nothing until bindAt has set a layout manager; after that it enables scroll-time
     * tracking and logs the first two cells as shown.
     */
    public void onBecomeVisible() {
        if (layoutManager != null) {
            isVisibleToUser = true;

            trackPackExposure(0);
            trackPackExposure(1);
        }
    }


    private void trackVisibleRange(int first, int last) {
        // Logs only while both the daily screen flag and this row's own flag are set; when first
        // equals last, only one event is sent.
        if (DailyFragment.sUserVisible && isVisibleToUser) {
            trackPackExposure(first);
            if (last != first) {
                trackPackExposure(last);
            }
        }
    }

    private void trackPackExposure(int position) {
        // The bounds check and the type check skip -1 positions and the loading or see-all
        // footers, which are not cover items.
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            if (adapter.getItem(position) instanceof GroupPaintCoverItem) {
                GroupPaintCoverItem item = (GroupPaintCoverItem) adapter.getItem(position);
                GroupPaintBean paintGroup = item.getPaintGroup();
                if (paintGroup != null) {
                    DailyPackAnalyze.logDailyPackShown(paintGroup.getPackId());
                }
            }
        }
    }

    private void updateMaxPosition(int lastVisiblePosition) {
        if (lastVisiblePosition > this.maxVisiblePosition) {
            this.maxVisiblePosition = lastVisiblePosition;
        }
    }

    /**
     * Repeats the scroll listener's check because the load runs later through the handler, and
     * several posts can queue before isLoading is set.
     */
    private void loadNextPage() {
        if (isLoading || isEnd) {
            return;
        }
        setLoading(true);
        ApiService.instance.getPaintGroupPacks(groupId, loadedCount, 20)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onNext(Object data) {
                        handlePacks((PaintGroupPackList) data);
                    }


                    public void handlePacks(PaintGroupPackList list) {
                        setLoading(false);
                        // A null or empty result ends paging. A page shorter than 20, for example
                        // 12 items, is appended and also ends paging, while exactly 20 leaves more
                        // to fetch.
                        if (list == null || list.paintGroupPackList == null || list.paintGroupPackList.isEmpty()) {
                            isEnd = true;
                        } else {
                            loadedCount += list.paintGroupPackList.size();
                            appendPacks(list.paintGroupPackList, false);
                            if (list.paintGroupPackList.size() != 20) {
                                isEnd = true;
                            }
                        }

                        // Once the end is reached, the see-all footer is added; isEnd stays true,
                        // so the guards stop any further requests.
                        if (isEnd) {
                            DailyFooterUtils.addFooter(adapter, titleClickListener, R.layout.daily_item_see_all_cover);
                        }
                    }


                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        // Failure only clears the loading state; isEnd stays false, so the next
                        // scroll to the end retries the same offset.
                        setLoading(false);
                    }
                });
    }

    /**
     * The isEnd parameter shadows the field; when it is true, nothing is appended.
     */
    private void appendPacks(List<GroupPaintBean> paintGroupPackList, boolean isEnd) {
        if (!isEnd) {
            LinkedList<ItemBase> items = new LinkedList<>();
            for (GroupPaintBean bean : paintGroupPackList) {
                items.add(new GroupPaintCoverItem(groupId, bean, isChallenge));
            }
            adapter.addAllItems(items);
        }
    }


    private void setLoading(boolean loading) {
        if (activity == null) {
            return;
        }
        // Skipping a repeated state keeps the loading footer from being added twice or removed
        // when it is absent.
        if (loading == isLoading) {
            return;
        }
        isLoading = loading;
        if (loading) {
            adapter.addItem(loadingItem);
            adapter.notifyDataSetChanged();
        } else {
            adapter.removeItem(loadingItem);
            adapter.notifyDataSetChanged();
        }
    }
}
