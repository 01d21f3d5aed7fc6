/*
 * Builds the bottom tab bar from the current skin and keeps each item's selected state in step.
 * setupViews reloads MainPageTabItems, rebuilds the layout, fills up to four fixed
 * BottomBarItemView slots, wires their clicks to onItemClicked and selects tab 0 without
 * animation. A click selects the matching item, deselects the rest and reports the index to the
 * registered listener. selectTab and setCheckPos update the items the same way but do not call the
 * listener.
 */
package com.minovex.business.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.common.skin.SkinManager;

import java.util.ArrayList;

public class CommonBottomBarView extends RelativeLayout {

    // bottom bar items
    private ArrayList<BottomBarItemView> items = new ArrayList<>();
    /**
     * Lets dispatchTouchEvent log only the first touch event this view receives.
     */
    private boolean touchLogPending = true;
    private OnTabSelectedListener tabSelectedListener;

    public CommonBottomBarView(Context context) {
        super(context);
        setupViews();
    }

    public CommonBottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public CommonBottomBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchLogPending) {
            Log.d("BottomBarView", "dispatchTouchEvent");
            touchLogPending = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Can run again after a skin change. Clearing the views and the item list first keeps old item
     * views and their listeners from piling up.
     */
    public void setupViews() {
        // make sure all tabs read fresh
        MainPageTabItems.reload();
        // A re-skin builds the bar again in place of the old one.
        removeAllViews();
        items.clear();

        final View v =
                LayoutInflater.from(getContext()).inflate(R.layout.view_common_bottom_bar, this);

        View bgView = v.findViewById(R.id.view_bg);
        bgView.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getTabBarBackground());
        LinearLayout linearLayout = v.findViewById(R.id.bottom_content);
        if (AbVariants.isEnabled()) {
            linearLayout.setPadding(0, 0, 0, 0);
            LayoutParams params = (LayoutParams)bgView.getLayoutParams();
            params.bottomMargin = -getContext().getResources().getDimensionPixelSize(R.dimen.s3);
            bgView.setLayoutParams(params);
        }
        // The layout has only four slots, so extra tabs are dropped: with five tabs max becomes 4.
        // With three tabs, the loop below hides item_3.
        final int[] ids = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        int max = MainPageTabItems.getTabCount();
        if (max >= ids.length) {
            max = ids.length;
        }
        for (int i = 0; i < max; i++) {
            final BottomBarItemView itemView = findViewById(ids[i]);
            itemView.setContent(MainPageTabItems.getUnselectedAnimRes(i),
                    MainPageTabItems.getSelectedAnimRes(i),
                    MainPageTabItems.getTitleRes(i),
                    MainPageTabItems.getTitle(i));

            items.add(itemView);
        }
        // hide the item views without a tab
        for (; max < ids.length; max++) {
            final BottomBarItemView itemView = findViewById(ids[max]);
            itemView.setVisibility(GONE);
        }
        // Each listener receives the item itself (see BottomBarItemView.notifyClick), which
        // onItemClicked then compares by id.
        for (BottomBarItemView item : items) {
            item.setOnClickListener((view)->{
                onItemClicked(view);
            });
        }

        // force skips the animation, so the rebuilt bar already shows tab 0 as selected.
        selectTab(0, true);
    }

    private void onItemClicked(View view) {
        for (int i = 0; i < items.size(); i++) {
            // Every item is updated, so the clicked one animates to selected and the previously
            // selected one animates back. The other items see no change, because select ignores a
            // repeated state.
            setTabSelected(i, items.get(i).getId() == view.getId());
        }
    }

    private void setTabSelected(int index, boolean selected) {
        // Only the newly selected index is reported, with fromUser true. The listener's boolean
        // result is ignored.
        if (selected && tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index, selected);
        }
        items.get(index).select(selected, false);
    }

    /**
     * set current check bar tab's position
     *
     * @param i item position
     */
    public void setCheckPos(int i) {
        selectTab(i, false);
    }

    /**
     * force is passed on as the quick flag of BottomBarItemView.select, and setCheckPos passes
     * false, so it animates.
     */
    public void selectTab(int position, boolean force) {
        for (int index = 0; index < items.size(); index++) {
            if (position == index) {
                items.get(index).select(true, force);
            } else {
                items.get(index).select(false, force);
            }
        }
    }

    /**
     * set dot visible/invisible
     *
     * @param position page index, from 0
     */
    public void setDotVisible(int position, boolean visible) {
        // Negative positions, and positions at or beyond the item count, change nothing.
        if (position < 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                items.get(i).setDotVisible(visible);
            }
        }
    }

    public void reset() {
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int next, boolean fromUser);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener l) {
        this.tabSelectedListener = l;
    }
}
