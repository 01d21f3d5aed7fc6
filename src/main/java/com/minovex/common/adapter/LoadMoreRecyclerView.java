/*
 * A RecyclerView that owns a MultiTypeAdapter and keeps a footer item at the end while more pages
 * can be loaded. When scrolling stops with the last adapter position visible, triggerLoadMore
 * calls the listener, sets the loading flag and disables the view. The next replaceItems,
 * insertItems or setItems clears the flag and re-enables the view. The footer's visible flag
 * decides four things: whether the footer is placed, whether loading can fire, whether
 * getItemCount subtracts one, and whether a grid gives the footer the full span. Load detection
 * runs only with a LinearLayoutManager or one of its subclasses.
 */
package com.minovex.common.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.daily.color.DailyPaintSection;
import com.minovex.common.adapter.item.FooterItem;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreRecyclerView extends RecyclerView {
    public final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private LoadMoreListener loadMoreListener;
    private FooterItem footer = new FooterItem();
    /**
     * Guards against firing the listener again before new items arrive.
     */
    private boolean loading = false;
    private LinearLayoutManager layoutManager;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Checking only when scrolling comes to rest gives one check per scroll, not one
                // per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // Example: 10 entries including the footer trigger once position 9 is
                        // visible. With an empty adapter the comparison is against -1, but
                        // triggerLoadMore still returns early unless the footer is visible.
                        if (lastVisibleItemPosition >= adapter.getItemCount() - 1) {
                            triggerLoadMore();
                        }
                    }
                }
            }
        });
        setAdapter(adapter);
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) layout;

            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                // The existing lookup is captured so every position except the visible footer
                // keeps its original span size.
                GridLayoutManager.SpanSizeLookup originalLookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The footer takes the full row; indexOf searches the list on each call.
                        if (footer.visible && position == adapter.indexOf(footer)) {
                            return gridManager.getSpanCount();
                        }
                        return originalLookup.getSpanSize(position);
                    }
                });
            }
        }
    }

    public void addItem(MultiTypeAdapter.AdapterItem item) {
        adapter.addItem(item);
        adapter.notifyDataSetChanged();
    }

    public void setItems(List<? extends MultiTypeAdapter.AdapterItem> items) {
        // Not appending clears the adapter first, so this replaces all items and shows no footer.
        resetLoading(false);
        footer.visible = false;
        adapter.addAllItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setItemsLoadable(List<? extends MultiTypeAdapter.AdapterItem> items, boolean loadable) {
        replaceItems(items, loadable, true);
    }

    /**
     * append true keeps current items; false clears them first. An empty page forces loadable off,
     * so no footer follows it. Example: 5 items plus footer, appending 3 loadable. The footer is
     * removed at 5 and notified, then 3 items and the footer are added and
     * notifyItemRangeInserted(5, 4) is sent.
     */
    public void replaceItems(List<? extends MultiTypeAdapter.AdapterItem> items, boolean loadable, boolean append) {
        resetLoading(append);
        if (items.isEmpty()) {
            loadable = false;
        }
        footer.visible = loadable;
        int removeIndex = adapter.removeItem(footer);
        if (removeIndex >= 0) {
            adapter.notifyItemRemoved(removeIndex);
        }

        int offsetPositionStart = adapter.getItemCount();
        adapter.addAllItems(items);
        int count = items.size();
        if (loadable) {
            adapter.addItem(footer);
            count++;
        }
        adapter.notifyItemRangeInserted(offsetPositionStart, count);


    }

    public void insertItems(int pos, List<? extends MultiTypeAdapter.AdapterItem> items, boolean loadable) {
        resetLoading(true);
        if (items.isEmpty()) {
            loadable = false;
        }
        footer.visible = loadable;
        int removeIndex = adapter.removeItem(footer);
        if (removeIndex >= 0) {
            adapter.notifyItemRemoved(removeIndex);
        }

        // pos counts positions after the footer has been removed; the footer, if loadable, goes
        // back at the end of the list.
        adapter.addAllAt(pos, items);
        int count = items.size();
        if (loadable) {
            adapter.addItem(footer);
            count++;
        }
        adapter.notifyItemRangeInserted(pos, count);


    }

    public void updateItem(MultiTypeAdapter.AdapterItem item) {
        adapter.updateItem(item);
    }

    /**
     * Only false has an effect: it hides and removes the footer. The loading flag and enabled
     * state are left unchanged.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            footer.visible = loadingMore;
            int removeIndex = adapter.removeItem(footer);
            if (removeIndex >= 0) {
                adapter.notifyItemRemoved(removeIndex);
            }
        }
    }

    public ArrayList<MultiTypeAdapter.AdapterItem> getItems() {
        return adapter.getItems();
    }

    /**
     * Counts only content items by leaving out a visible footer.
     */
    public int getItemCount() {
        if (footer.visible) {
            return adapter.getItemCount() - 1;
        } else {
            return adapter.getItemCount();
        }

    }

    /**
     * Re-enables the view and clears the loading flag. When not appending, it also empties the
     * adapter and redraws.
     */
    private void resetLoading(boolean append) {
        setEnabled(true);
        loading = false;
        if (!append) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * DailyPaintSection items are released before the list is cleared. An exception while
     * releasing is printed, and clearing still goes ahead.
     */
    public void clearItems() {
        try {
            for (MultiTypeAdapter.AdapterItem item : adapter.getItems()) {
                if (item instanceof DailyPaintSection) {
                    ((DailyPaintSection) item).release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void removeItem(MultiTypeAdapter.AdapterItem item) {
        adapter.removeItem(item);
    }

    /**
     * Later visibility checks, span lookups and insertions use this footer object.
     */
    public void setFooter(FooterItem footer) {
        this.footer = footer;
    }

    private void triggerLoadMore() {
        // Fires only while a footer is showing and no load is pending.
        if (!footer.visible || loading) {
            return;
        }
        // The flag is set even with no listener, so loading stays blocked until a later reset.
        loading = true;
        if (loadMoreListener != null) {
            setEnabled(false);
            loadMoreListener.onLoadMore();

        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
