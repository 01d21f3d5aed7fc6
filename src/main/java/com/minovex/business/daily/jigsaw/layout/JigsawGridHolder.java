/*
 * Wraps a grid card holding four square cells and switches it between a collapsed look (small,
 * rounded, touchable cells with gaps) and an expanded look (large, square-cornered, untouchable
 * cells with no gaps, where the outer card takes scaling instead). The constructor finds the
 * views, fills the four ItemHolder slots through bindItem and picks collapsed and expanded cell
 * sizes by layoutType. setExpanded is the only entry point for switching. Layout type 3 goes
 * through applyItemLayout, which restores all four margins from a one-time snapshot. Other types
 * edit only the inner-facing margins and skip work when the state has not changed.
 */
package com.minovex.business.daily.jigsaw.layout;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.widget.CircularRevealFrameLayout;
import com.minovex.common.widget.SquareCardView;
import com.minovex.common.widget.TxtProgressBar;

public class JigsawGridHolder {
    public static int sHolderCount = 0;

    public final FrameLayout frameRoot;
    public final View progressView;
    public final ConstraintLayout constraintRect;
    public final SquareCardView cardRect;
    public final ItemHolder[] items;

    public final ImageView topRightFlag;
    /**
     * Corner radius for collapsed cells, used only on the layout type 3 path; the other types read
     * their radius from resources in setExpanded.
     */
    private final float cardRadius;
    // 布局类型: 1, 2, 3 或其他
    private final int layoutType;


    /**
     * Last state applied by the non-type-3 path, starting as false; type 3 never updates it.
     */
    private boolean expanded;
    private final int expandedSize;
    private final int collapsedSize;

    public JigsawGridHolder(View rootView, int layoutType) {
        this.layoutType = layoutType;
        frameRoot = rootView.findViewById(R.id.frame_root);
        progressView = rootView.findViewById(R.id.progress);
        topRightFlag = rootView.findViewById(R.id.topRightFlag);

        cardRadius = PbnApplicationLike.getInstance().getResources().getDimension(R.dimen.s4);
        cardRect = rootView.findViewById(R.id.card_rect);
        cardRect.setScaleAvailable(false);
        cardRect.setEnabled(false);

        constraintRect = rootView.findViewById(R.id.constraint_rect);
        items = new ItemHolder[4];

        expanded = false;

        // Type 3 takes half of s300 as the expanded size, so two expanded cells side by side fill
        // s300; for example, if s300 resolves to 600 px, each cell becomes 300 px.
        if (layoutType == 2) {
            collapsedSize = rootView.getResources().getDimensionPixelSize(R.dimen.daily_jgs_inner_item_size);
            expandedSize = rootView.getResources().getDimensionPixelSize(R.dimen.daily_jgs_inner_item_size_large);
        } else if (layoutType == 3) {
            expandedSize = rootView.getResources().getDimensionPixelSize(R.dimen.s300) / 2;
            collapsedSize = rootView.getResources().getDimensionPixelSize(R.dimen.daily_jgs_inner_item_size_activities);
        } else {
            collapsedSize = rootView.getResources().getDimensionPixelSize(R.dimen.daily_jgs_inner_item_size_home);
            expandedSize = rootView.getResources().getDimensionPixelSize(R.dimen.daily_jgs_inner_item_size_large_home);
        }

        SquareCardView itemView = constraintRect.findViewById(R.id.item_0);
        ItemHolder item = new ItemHolder();
        bindItem(itemView, item);
        items[0] = item;

        itemView = constraintRect.findViewById(R.id.item_1);
        item = new ItemHolder();
        bindItem(itemView, item);
        items[1] = item;

        itemView = constraintRect.findViewById(R.id.item_2);
        item = new ItemHolder();
        bindItem(itemView, item);
        items[2] = item;

        itemView = constraintRect.findViewById(R.id.item_3);
        item = new ItemHolder();
        bindItem(itemView, item);
        items[3] = item;

        // Every cell starts touchable, which matches the collapsed state that expanded = false
        // records.
        for (ItemHolder holder : items) {
            holder.cardView.setTouchable(true);
        }

        // Type 1 cells never scale, here or when setExpanded collapses them, because that path
        // sets scaleAvailable to false for every type except 2.
        if (layoutType == 1) {
            for (ItemHolder holder : items) {
                holder.cardView.setScaleAvailable(false);
            }
        }

    }

    private static void bindItem(SquareCardView view, ItemHolder holder) {
        // setClipToOutline exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(false);
        }
        holder.cardView = view;
        holder.imageView = view.findViewById(R.id.imageView);
        holder.progressBar = view.findViewById(R.id.progressBar);
        holder.flagView = view.findViewById(R.id.ivFlag);
        holder.lockView = view.findViewById(R.id.ivLock);
        holder.roundProgress = view.findViewById(R.id.roundProgressBar);
        holder.lockMask = view.findViewById(R.id.lockMask);
    }


    // 各子项的原始外边距, 收起时用于恢复
    private int[][] defaultMargins;

    /**
     * true gives the expanded look and false the collapsed look. Collapsing puts back the exact
     * margins the cells had before the first call.
     */
    private void applyItemLayout(boolean isAllJigsawLayout) {
        // The snapshot is taken lazily on the first call and before any margin is changed. A first
        // call that expands still records the original margins that a later collapse restores.
        if (defaultMargins == null) {
            defaultMargins = new int[items.length][];
        }
        if (defaultMargins[0] == null) {
            for (int i = 0; i < items.length; i++) {
                ConstraintLayout.LayoutParams innerLp = (ConstraintLayout.LayoutParams) items[i].cardView.getLayoutParams();
                defaultMargins[i] = new int[4];
                defaultMargins[i][0] = innerLp.leftMargin;
                defaultMargins[i][1] = innerLp.topMargin;
                defaultMargins[i][2] = innerLp.rightMargin;
                defaultMargins[i][3] = innerLp.bottomMargin;
            }
        }

        // Expanded cells lose margins, corners, touch and scaling, and the outer card becomes
        // scalable and enabled instead.
        if (isAllJigsawLayout) {
            cardRect.setScaleAvailable(true);
            cardRect.setEnabled(true);
            for (ItemHolder holder : items) {
                SquareCardView itemView = holder.cardView;

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                lp.width = lp.height = expandedSize;
                itemView.setLayoutParams(lp);
                itemView.setRadius(0);
                itemView.setTouchable(false);
                itemView.setScaleAvailable(false);
            }

        } else {
            cardRect.setScaleAvailable(false);
            cardRect.setEnabled(false);
            for (int i = 0; i < items.length; i++) {
                ItemHolder holder = items[i];
                SquareCardView itemView = holder.cardView;

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();
                lp.setMargins(
                        defaultMargins[i][0],
                        defaultMargins[i][1],
                        defaultMargins[i][2],
                        defaultMargins[i][3]
                );

                lp.width = lp.height = collapsedSize;
                itemView.setLayoutParams(lp);
                itemView.setRadius(cardRadius);
                itemView.setTouchable(true);
                itemView.setScaleAvailable(true);

            }
        }

    }


    /**
     * Hides only each cell's round progress bar, not the card-level progressView or the per-cell
     * progressBar.
     */
    public void hideProgress() {
        for (ItemHolder item : items) {
            item.roundProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Type 3 reapplies the full layout on every call, even when the state is unchanged, and does
     * not record it in expanded.
     */
    public void setExpanded(boolean expanded) {
        if (layoutType == 3) {

            applyItemLayout(expanded);

        } else {

            // Because expanded starts as false, an early setExpanded(false) on types 1 and 2
            // changes nothing and the cells keep the margins and sizes from the layout.
            if (expanded == this.expanded) {
                return;
            }
            this.expanded = expanded;

            cardRect.setScaleAvailable(expanded);
            cardRect.setEnabled(expanded);

            boolean touchable;
            boolean scaleAvailable;
            int radius;
            int itemSize;
            int margin;

            if (expanded) {
                margin = 0;
                touchable = false;
                scaleAvailable = false;
                radius = 0;
                itemSize = expandedSize;

            } else {
                touchable = true;
                scaleAvailable = true;
                // Only type 2 leaves collapsed cells scalable. Every other type here uses the home
                // dimensions and keeps scaling off.
                if (layoutType == 2) {
                    margin = constraintRect.getResources().getDimensionPixelSize(R.dimen.daily_jgs_item_inner_margin_half);
                    radius = constraintRect.getResources().getDimensionPixelSize(R.dimen.daily_jgs_item_inner_radius);
                    itemSize = collapsedSize;
                } else {
                    margin = constraintRect.getResources().getDimensionPixelSize(R.dimen.daily_jgs_item_inner_margin_half_home);
                    radius = constraintRect.getResources().getDimensionPixelSize(R.dimen.daily_jgs_item_inner_radius_home);
                    itemSize = collapsedSize;
                    scaleAvailable = false;
                }
            }


            ConstraintLayout.LayoutParams lp;

            // Each cell gets the margin only on two of its sides (end and bottom, start and
            // bottom, end and top, start and top for cells 0 to 3), so the half margin on two
            // facing sides adds up to the full gap between those cells. Expanding sets these sides
            // to zero, and the other margins keep their layout values.
            ItemHolder item = items[0];

            lp = (ConstraintLayout.LayoutParams) item.cardView.getLayoutParams();
            lp.setMarginEnd(margin);
            lp.bottomMargin = margin;
            lp.width = lp.height = itemSize;
            item.cardView.setLayoutParams(lp);
            item.cardView.setRadius(radius);
            item.cardView.setTouchable(touchable);
            item.cardView.setScaleAvailable(scaleAvailable);


            item = items[1];
            lp = (ConstraintLayout.LayoutParams) item.cardView.getLayoutParams();
            lp.setMarginStart(margin);
            lp.bottomMargin = margin;
            lp.width = lp.height = itemSize;
            item.cardView.setLayoutParams(lp);
            item.cardView.setRadius(radius);
            item.cardView.setTouchable(touchable);
            item.cardView.setScaleAvailable(scaleAvailable);

            item = items[2];
            lp = (ConstraintLayout.LayoutParams) item.cardView.getLayoutParams();
            lp.setMarginEnd(margin);
            lp.topMargin = margin;
            lp.width = lp.height = itemSize;
            item.cardView.setLayoutParams(lp);
            item.cardView.setRadius(radius);
            item.cardView.setTouchable(touchable);
            item.cardView.setScaleAvailable(scaleAvailable);


            item = items[3];
            lp = (ConstraintLayout.LayoutParams) item.cardView.getLayoutParams();
            lp.setMarginStart(margin);
            lp.topMargin = margin;
            lp.width = lp.height = itemSize;
            item.cardView.setLayoutParams(lp);
            item.cardView.setRadius(radius);
            item.cardView.setTouchable(touchable);
            item.cardView.setScaleAvailable(scaleAvailable);

        }
    }


    public static class ItemHolder {
        public SquareCardView cardView;
        public ImageView imageView;
        public View progressBar;
        public ImageView flagView;
        public ImageView lockView;

        public TxtProgressBar roundProgress;
        public CircularRevealFrameLayout lockMask;
    }


}
