/*
 * Shows a horizontally scrolling strip of collection items in one of two looks, chosen by whether
 * the type is 20, and reports which items the user has seen. bind loads the child adapter, counts
 * the first two items as shown, and adds a scroll listener. That listener logs scrolling, reports
 * the last fully visible item while the strip lies inside visibleRect, and records the scroll
 * position on each scroll-state change. recycle removes the listener and flags the next bind to
 * scroll back to the recorded position.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.adapter.childs.TreasureChildAdapter;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.main.AbVariants;
import com.minovex.databinding.ItemHomeTreasureBinding;

public class TreasureHolder extends HomeBaseViewHolder<ItemHomeTreasureBinding, HomeEntity> {


    /**
     * This is the screen area the strip must lie inside for a scrolled-to item to count as shown.
     * It stays null if computeVisibleRect fails, and then isViewVisible returns false.
     */
    protected Rect visibleRect;
    private final int[] location = new int[2];
    private RecyclerView.OnScrollListener scrollListener;
    private int scrollOffset;
    private int scrollPosition;
    /**
     * recycle sets this so that the next bind restores the saved scroll position; bind clears it
     * afterwards.
     */
    private boolean needRestore;

    private TreasureChildAdapter childAdapter;
    private LinearLayoutManager layoutManager;
    private String moduleTag;
    private View.OnClickListener clickListener;

    private int spacing;

    public TreasureHolder(int type, View v, Context context, HomeClickHandler callback) {
        super(v, context, callback);
        if (20 == type) {
            moduleTag = "top_module_new";
        } else {
            moduleTag = "top_module_old";
        }
        // The show event is logged once per holder, when it is created, not on each bind.
        HomeAnalytics.getInstance().logEvent("scr_new_explore", moduleTag, "show");
        clickListener = v1 -> onPicClick(v1);
        computeVisibleRect(context);
        childAdapter = new TreasureChildAdapter(context, this.callback);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(childAdapter);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.s5);
    }


    private void onPicClick(View v) {
        HomeAnalytics.getInstance().logEventLegacy("scr_new_explore", moduleTag, "click_pic");
    }

    @Override
    public void bind(HomeEntity entity, int position) {
        binding.headImage.setOnClickListener(clickListener);
        if (20 == entity.getType()) {
            binding.headImage.setImageResource(R.drawable.ic_home_treasure_head);
            binding.bgLayout.setBackgroundResource(R.drawable.bg_home_treasure);
        } else {
            binding.headImage.setImageResource(R.drawable.ic_home_for_you_head);
            binding.bgLayout.setBackgroundResource(R.drawable.bg_home_for_you);
        }


        childAdapter.setEntity(entity, position);
        childAdapter.setItems(entity.getCollectionList());
        // Items 0 and 1 are reported without a visibility check; an index past the end of a short
        // list only reaches the caught exception in reportItemShow.
        reportItemShow(entity, 0, false);
        reportItemShow(entity, 1, false);
        childAdapter.notifyDataSetChanged();
        // A new listener is made on each bind so that it captures this entity; recycle removes it
        // again.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (callback != null) {
                    callback.onPageChanged(newState);
                }
                saveScrollState();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    HomeAnalytics.getInstance().logEvent("scr_new_explore", moduleTag, "scroll");
                }
                // This returns -1 when no item is fully visible, and reportItemShow ignores that;
                // when the last index is fully visible, scroll_end is also logged.
                int index = layoutManager.findLastCompletelyVisibleItemPosition();
                reportItemShow(entity, index, true);
                if (index == entity.getCollectionList().size() - 1) {
                    HomeAnalytics.getInstance().logEvent("scr_new_explore", moduleTag, "scroll_end");
                }
            }
        };
        binding.recyclerView.addOnScrollListener(scrollListener);
        if (needRestore) {
            restoreScrollState();
        }
        needRestore = false;
    }

    private void saveScrollState() {
        View view = layoutManager.getChildAt(0);
        if (view != null) {
            // The first attached child is the leftmost item; its left edge minus the item spacing
            // is kept as the offset for scrollToPositionWithOffset.
            scrollOffset = view.getLeft() - spacing;
            scrollPosition = layoutManager.getPosition(view);
        }
    }

    private void restoreScrollState() {
        // scrollPosition starts at 0, so a strip that was never scrolled is put back at its first
        // item with offset 0.
        if (scrollPosition >= 0) {
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
        }
    }

    /**
     * Each report logs the item's event id and marks the item as fully shown in HomeManager. With
     * needCheckVisible set, this only happens while the whole strip lies inside visibleRect.
     */
    private void reportItemShow(HomeEntity entity, int index, boolean needCheckVisible) {
        if (index >= 0) {
            try {
                HomeCollectionEntity collectionEntity = entity.getCollectionList().get(index);
                if (needCheckVisible) {
                    if (isViewVisible(binding.recyclerView)) {
                        HomeAnalytics.getInstance().logEventOnceLegacy(collectionEntity.getEventId(), "explore_content", "show_top", collectionEntity.getEventId());
                        HomeManager.getInstance().markFullShown(entity, collectionEntity);
                    }
                } else {
                    HomeAnalytics.getInstance().logEventOnceLegacy(collectionEntity.getEventId(), "explore_content", "show_top", collectionEntity.getEventId());
                    HomeManager.getInstance().markFullShown(entity, collectionEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void computeVisibleRect(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int bottomHeight;
            if (AbVariants.isEnabled()) {
                bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.s52);
            } else {
                bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.s60);
            }
            // The area spans the full screen width and the screen height minus s52 or s60 pixels
            // at the bottom, picked by AbVariants.isEnabled().
            visibleRect = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels - bottomHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isViewVisible(View view) {
        try {
            if (visibleRect == null) {
                return false;
            }
            view.getLocationInWindow(location);
            // Only the vertical extent is checked: the view's top must be at or below
            // visibleRect.top and its bottom at or above visibleRect.bottom, while horizontal
            // position is ignored.
            if (location[1] >= visibleRect.top
                    && location[1] + view.getHeight() <= visibleRect.bottom) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void recycle() {
        super.recycle();
        try {
            needRestore = true;
            binding.recyclerView.removeOnScrollListener(scrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
