/*
 * Base row for one activity stage: it binds a title, subtitle, connector lines and a dot above a
 * nested RecyclerView. Subclasses supply the adapter, the layout and the unlock logic. They set
 * showDots in refreshUnlockState and call super.bindAt before attaching their own layout manager
 * and decorations.
 */
package com.minovex.business.activities.items;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemActivitiesContentBinding;

public abstract class ActivitiesContentItem extends ItemBase {

    protected boolean showDots;
    protected boolean hideTopMark;
    protected boolean hideBottomMark;
    /**
     * Stage index that subclasses compare with LevelManager's current level to decide locking.
     */
    protected int unlockThreshold;
    protected String imageUrl;
    private String title;
    private String subtitle;
    private RecyclerView.RecycledViewPool recycledPool;

    public ActivitiesContentItem(String title, String subtitle, boolean hideTopMark, boolean hideBottomMark,
                                 RecyclerView.RecycledViewPool recycledPool, int unlockThreshold, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.hideTopMark = hideTopMark;
        this.hideBottomMark = hideBottomMark;
        this.unlockThreshold = unlockThreshold;
        this.recycledPool = recycledPool;
        this.imageUrl = imageUrl;
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        ItemActivitiesContentBinding binding = (ItemActivitiesContentBinding) dataBinding;

        binding.name.setText(title);
        binding.desc.setText(subtitle);
        // The top line is made INVISIBLE so it keeps its space, while the bottom line is made GONE
        // and collapses.
        binding.line1.setVisibility(hideTopMark ? View.INVISIBLE : View.VISIBLE);
        binding.line2.setVisibility(hideBottomMark ? View.GONE : View.VISIBLE);
        // showDots is decided by the subclass's refreshUnlockState; when it is false, the plain
        // default dot drawable replaces the imageUrl picture.
        if (showDots) {
            ActivityImageLoader.loadResizedImage(binding.dot, imageUrl);
        } else {
            binding.dot.setImageResource(R.drawable.bg_dot_dp7);
        }


        RecyclerView recyclerView = binding.recyclerView;
        // A pool shared with the caller lets the nested lists of many rows reuse item views.
        recyclerView.setRecycledViewPool(recycledPool);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }

        // Every decoration is removed on each bind because subclasses add theirs afterwards;
        // without this a recycled view would stack a second copy and double the offsets.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_activities_content;
    }

    public int getUnlockThreshold() {
        return unlockThreshold;
    }

    public abstract void refreshUnlockState();

    public abstract boolean isAllUnlocked();

}
