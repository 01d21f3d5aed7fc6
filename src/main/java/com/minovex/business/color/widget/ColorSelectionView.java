/*
 * Hosts the color palette: a FrameLayout with a white strip pinned to the bottom and a horizontal
 * RecyclerView laid over it, wired to ColorSelectionAdapter. Data goes straight to the adapter,
 * which filters it, and selection is stored as flags on the items themselves. smoothScrollTo sets
 * a one-shot flag that the custom layout manager reads, so that scroll centers its target instead
 * of using the default behavior. Touch input can be blocked for the whole view.
 */
package com.minovex.business.color.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;

import java.util.List;

public class ColorSelectionView extends FrameLayout {
    private ColorSelectionAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set by smoothScrollTo and consumed by the next smoothScrollToPosition call in the layout
     * manager.
     */
    private boolean scrollPending;

    private LinearLayoutManager layoutManager;

    /**
     * When false, dispatchTouchEvent drops every event, so neither the list nor its swatches
     * respond.
     */
    private boolean touchEnabled = true;

    public ColorSelectionView(Context context) {
        super(context);
        initViews();
    }

    public ColorSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorSelectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * The height is one item width plus vertical padding on both sides, and the white strip uses
     * it. The list adds cornerSize to its top padding, so it reaches above the strip pinned at the
     * bottom.
     */
    private void initViews() {
        Context context = getContext();
        final int cornerSize = getResources().getDimensionPixelSize(R.dimen.cs_container_top_padding_extra);
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.cs_item_side_padding);
        int verticalPadding;
        // The A/B test branch picks a different vertical padding, which also changes the total
        // height.
        if(AbTestHelper.getInstance().isVipOnly()){
             verticalPadding = getResources().getDimensionPixelSize(R.dimen.s10);
        }else{
            verticalPadding = getResources().getDimensionPixelSize(R.dimen.cs_item_vertical_padding);
        }
        int height = verticalPadding * 2;
        height += getResources().getDimensionPixelSize(R.dimen.cs_item_width);
        View backgroundView = new View(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lp.gravity = Gravity.BOTTOM;
        backgroundView.setBackgroundColor(0xFFFFFFFF);
        addView(backgroundView, lp);

        this.recyclerView = new CusRecyclerView(context, cornerSize);

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(lp1);

        recyclerView.setPadding(
                sidePadding,
                cornerSize + verticalPadding,
                getResources().getDimensionPixelSize(R.dimen.cs_item_side_padding_right),
                verticalPadding);
        recyclerView.setClipToPadding(false);

        this.adapter = new ColorSelectionAdapter(this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);

        this.layoutManager = new CenteredLayoutManager(context);
        this.layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
        addView(this.recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Centers the target in the list rather than only bringing it into view.
     */
    public void smoothScrollTo(int targetIndex) {
        // The next smooth scroll centers the target item
        scrollPending = true;
        recyclerView.smoothScrollToPosition(targetIndex);
    }


    public void setData(List<ColorItem> items) {
        updateData(items, true);

    }

    /**
     * The adapter removes completed and painted items from the given list, and then the whole list
     * is rebound.
     */
    public void updateData(List<ColorItem> items, boolean showAnimate) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    /**
     * 判断某个元素是否可见
     *
     * @param position      元素位置
     * @return true表示可见,false表示不可见
     */
    public boolean isPositionVisible(int position) {
        // Positions are adapter indices, not the item position field. An item counts as visible if
        // LinearLayoutManager reports it as at least partly on screen.
        LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearManager == null) {
            return false;
        }
        //获取当前屏幕显示的第一项和最后一项
        int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearManager.findLastVisibleItemPosition();
        return position >= firstVisibleItem && position <= lastVisibleItem;
    }


    public void setOnColorClickListener(OnColorClickListener listener) {
        adapter.setClickListener(listener);
    }

    /**
     * Painted items keep their flag, and every other item is selected exactly when its position
     * field matches. Only the flags change, so callers must notify the adapter to redraw.
     */
    public void setItemSelected(int colorPosition) {
        List<ColorItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            ColorItem item = items.get(i);
            if (!item.painted) {
                if (item.position == colorPosition) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }

        }
    }

    public ColorSelectionAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置是否可以触摸
     *
     * @param enable 可以:{@code true} , 不可以: {@code false}
     */
    public void setEnableTouch(boolean enable) {
        touchEnabled = enable;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchEnabled) return false;
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Scrolls so the target's center lands on the list's center. With a box from 0 to 1000 and a
     * view from 100 to 200, it returns 500 - 150 = 350.
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }


    /**
     * An inner class so it can read and clear the view's scrollPending flag.
     */
    private class CenteredLayoutManager extends LinearLayoutManager {

        public CenteredLayoutManager(Context context) {
            super(context);
        }

        public CenteredLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public CenteredLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The flag is cleared before scrolling, so only the call that follows smoothScrollTo
            // is centered and other smooth scrolls keep the default behavior.
            if (scrollPending) {
                scrollPending = false;
                CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            } else {
                super.smoothScrollToPosition(recyclerView, state, position);
            }
        }
    }

}
