/*
 * Shows one horizontally scrolling row of artist cards on the daily screen, with a title, a "see
 * all" action and paging. The constructor fills a MultiTypeAdapter with the artists it is given.
 * bindAt wires that adapter into the row's RecyclerView, and its scroll listener both reports
 * exposures and requests the next page of 20 from the special-topic API when the last item is
 * fully visible. The shared flags loading and endReached gate paging. offset counts the artists
 * loaded so far and is the start of the next request. When the list ends, a see-all footer is
 * appended that opens the full artist list.
 */
package com.minovex.business.daily.artist;

import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.analyze.DailyPackAnalyze;
import com.minovex.business.daily.artist.second.ArtistListActivity;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.entity.ArtistBean;
import com.minovex.business.daily.entity.ArtistPackList;
import com.minovex.business.daily.util.DailyFooterUtils;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.FooterItem;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.DailyItemListArtistBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArtistListItem extends ItemBase {

    private final String title;
    private String listId;
    private final View.OnClickListener seeAllClickListener;
    private LinearLayoutManager layoutManager;
    private DailyItemListArtistBinding binding;
    private FragmentActivity activity;
    private DailyFragment fragment;
    private MultiTypeAdapter adapter;
    /**
     * Created on the constructing thread's looper. It is used to run page loads after the current
     * scroll callback has returned.
     */
    private Handler handler = new Handler();
    /**
     * A single instance that setLoadingState adds and removes, so at most one spinner sits at the
     * end of the row.
     */
    private FooterItem loadingItem = new FooterItem(false);
    private boolean loading;
    private boolean endReached;
    private int offset;
    private ArrayList<ArtistBean> artists;
    private int lastVisiblePosition;
    private int maxReportedPosition;
    private boolean visibleToUser;
    private HomeClickHandler scrollStateListener;

    private static String TAG = "ArtistListItem";

    /**
     * Logs the click with the list id, then opens the full list with the artists list given at
     * construction. appendArtists adds new cards to the adapter only, not to that list.
     */
    private void openArtistList(DailyListItem.ArtistItem item, FragmentActivity activity, View view) {
        PbnAnalyze.NewDailyScreen.logActionEvent("c_" + item.id);
        ArtistListActivity.start(activity, item.id, title, artists, false);
    }

    public ArtistListItem(FragmentActivity activity, DailyFragment fragment, DailyListItem.ArtistItem item, HomeClickHandler scrollStateListener) {
        artists = item.artistList;
        title = item.name;
        listId = item.id;
        this.activity = activity;
        this.fragment = fragment;
        this.scrollStateListener = scrollStateListener;
        seeAllClickListener = v -> openArtistList(item, activity, v);
        adapter = new MultiTypeAdapter();
        LinkedList<ItemBase> list = new LinkedList<>();
        // With a null list the adapter stays empty, offset stays 0 and endReached stays false.
        if (artists != null) {
            offset = item.artistList.size();
            for (ArtistBean bean : item.artistList) {
                list.add(new ArtistItem(activity, fragment, bean, title, listId));
            }
            // A first batch shorter than a page means there is nothing more to fetch. For example,
            // 12 artists set offset to 12, mark the end and add the footer at once.
            if (item.artistList.size() < 20) {
                endReached = true;
                DailyFooterUtils.addFooter(adapter, seeAllClickListener, R.layout.daily_item_see_all_artist);
            }
        }
        // Inserting at index 0 puts the artist cards ahead of a footer that may already have been
        // added above.
        adapter.insertAllAt(list, 0);
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        this.binding = (DailyItemListArtistBinding) binding;
        this.binding.recyclerView.setAdapter(adapter);
        // A new horizontal LinearLayoutManager is made on each bind. The scroll listener reads the
        // field, so it always uses the latest one.
        layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.binding.recyclerView.setLayoutManager(layoutManager);
        this.binding.titleHomeBinding.titleText.setText(title);
        // The "see all" text takes the accent color of the skin that is current at bind time.
        this.binding.titleHomeBinding.seeAllText.setTextColor(PbnApplicationLike.getInstance().getResources().getColor(SkinManager.getInstance().getCurrentSkin().getAccentColor()));

        this.binding.titleHomeBinding.moreFrame.setOnClickListener(seeAllClickListener);
        this.binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollStateListener != null) {
                    scrollStateListener.onPageChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }

                // Only fully visible positions count. Both calls return -1 when no item is fully
                // visible, and reportExposure ignores that value.
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                reportVisibleRange(firstVisiblePosition, lastVisiblePosition);
                ArtistListItem.this.lastVisiblePosition = lastVisiblePosition;
                Logger.debug(TAG, "mLastVisible " + lastVisiblePosition);

                updateMaxPosition(lastVisiblePosition);
                int totalItemCount = layoutManager.getItemCount();
                // Rows with fewer than 3 adapter items never trigger paging.
                if (totalItemCount < 3) {
                    return;
                }
                if (loading || endReached) return;

                // Paging starts when the last item is fully on screen. For example, with 20 cards
                // and no footer, a last visible position of 19 gives 20 >= 20.
                if ((lastVisiblePosition + 1) >= totalItemCount) {
                    // The load is posted rather than called directly, because setLoadingState
                    // changes and notifies the adapter, which a RecyclerView does not allow inside
                    // a scroll callback.
                    handler.post(this::requestLoad);

                }
            }

            private void requestLoad() {
                loadArtists();
            }
        });
    }

    /**
     * Only takes effect after bindAt has created the layout manager. It marks the row visible and
     * reports the first item as shown.
     */
    public void onVisible() {
        if (layoutManager != null) {
            this.visibleToUser = true;
            reportExposure(0);
        }
    }

    private void reportVisibleRange(int firstVisiblePosition, int lastVisiblePosition) {
        // Exposures are logged only while the daily fragment is visible and onVisible has been
        // called for this row.
        if (!DailyFragment.sUserVisible) {
            return;
        }
        if (!visibleToUser) {
            return;
        }

        reportExposure(firstVisiblePosition);
        // When the first and last fully visible positions match, the item is reported once.
        if (lastVisiblePosition != firstVisiblePosition) {
            reportExposure(lastVisiblePosition);
        }
    }

    private void reportExposure(int pos) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        // Out-of-range positions, including -1 from the layout manager, are dropped.
        if (pos < 0 || pos >= count) {
            return;
        }
        MultiTypeAdapter.AdapterItem item = adapter.getItem(pos);
        // Only artist cards are logged. The footer and the loading item are skipped.
        if (item instanceof ArtistItem) {
            ArtistBean artist = ((ArtistItem) item).getArtist();
            if (artist != null) {
                DailyPackAnalyze.logDailyPackShown(artist.getPackId());
            }
        }
    }

    private void updateMaxPosition(int lastVisiblePosition) {
        if (lastVisiblePosition > maxReportedPosition) {
            maxReportedPosition = lastVisiblePosition;
        }
    }

    private void loadArtists() {
        setLoadingState(true);
        // Requests one page of 20 starting at offset. The loading flag, set first, stops the
        // scroll listener from issuing a second request meanwhile.
        ApiService.instance.getSpecialTopicPacks(listId, offset, 20)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(new BaseObserver<ArtistPackList>() {
                    @Override
                    public void onNext(ArtistPackList result) {
                        handleResult(result);
                    }

                    public void handleResult(ArtistPackList result) {
                        // The spinner is removed before any new cards or footer are appended, so
                        // those land at the end of the row.
                        setLoadingState(false);
                        // A null or empty page ends paging without moving offset.
                        if (result == null || result.artistPackList == null || result.artistPackList.isEmpty()) {
                            endReached = true;
                        } else {
                            offset += result.artistPackList.size();
                            appendArtists(result.artistPackList, false);
                            // A short page is the last one. For example, with offset 20 and 7
                            // results, offset becomes 27 and endReached is set, so the footer is
                            // added.
                            if (result.artistPackList.size() != 20) {
                                endReached = true;
                            }
                        }
                        if (endReached) {
                            DailyFooterUtils.addFooter(adapter, seeAllClickListener, R.layout.daily_item_see_all_artist);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the spinner is removed and endReached is left false, so a
                        // later scroll to the end retries the same offset.
                        setLoadingState(false);
                    }
                });
    }

    private void appendArtists(List<ArtistBean> artistList, boolean pendingEnabled) {
        // A true flag returns without adding anything; the only caller passes false.
        if (pendingEnabled) {
            return;
        }
        LinkedList<ItemBase> newItems = new LinkedList<>();
        for (ArtistBean bean : artistList) {
            // Appended cards take their title from each bean's topic name rather than from the row
            // title.
            newItems.add(new ArtistItem(activity, fragment, bean, bean.getTopicName(), listId));
        }
        adapter.addAllItems(newItems);
    }

    private void setLoadingState(boolean val) {
        // Nothing happens when there is no activity, or when the state is unchanged, so repeated
        // calls never add a second spinner or remove one that is absent.
        if (activity == null) {
            return;
        }
        if (val == loading) {
            return;
        }
        this.loading = val;
        if (val) {
            adapter.addItem(loadingItem);
            adapter.notifyDataSetChanged();
        } else {
            adapter.removeItem(loadingItem);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_list_artist;
    }
}
