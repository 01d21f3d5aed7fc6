/*
 * Row showing one day's ChildsDayContentItem entries in a two-column grid inside its nested
 * RecyclerView, drawn on one of three backgrounds chosen by style. The item owns its adapter,
 * which is filled once in the constructor, so rebinding keeps the same entries. The recycled-view
 * pool comes from the caller, so several such rows can share child views.
 */
package com.minovex.business.activities.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minovex.R;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemChildsDayActionContentBinding;

import java.util.List;

public class ChildsDayActionContentItem extends ItemBase {


    public final MultiTypeAdapter contentAdapter = new MultiTypeAdapter();
    private ChildsDayActionDecoration decoration;
    private int style;
    private RecyclerView.RecycledViewPool recycledPool;
    private ItemChildsDayActionContentBinding binding;

    public ChildsDayActionContentItem(List<ChildsDayContentItem> items, RecyclerView.RecycledViewPool recycledPool, int style) {
        contentAdapter.addAllItems(items);
        this.style = style;
        this.recycledPool = recycledPool;
    }

    @Override
    public void bind(ViewDataBinding dataBinding) {
        super.bind(dataBinding);
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        super.bindAt(dataBinding, position);
        binding = (ItemChildsDayActionContentBinding) dataBinding;
        setupRecyclerView(binding.recyclerView);

        // Styles 1 and 2 pick their own backgrounds; any other value, including 0 or a negative,
        // falls to the third.
        if (style == 1) {
            binding.rootLayout.setBackgroundResource(R.drawable.childs_day_action_content_bg_1);
        } else if (style == 2) {
            binding.rootLayout.setBackgroundResource(R.drawable.childs_day_action_content_bg_2);

        } else {
            binding.rootLayout.setBackgroundResource(R.drawable.childs_day_action_content_bg_3);

        }

    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setRecycledViewPool(recycledPool);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        Context context = recyclerView.getContext();
        // A fresh two-column manager is set on each bind; recycling children on detach returns
        // them to the shared pool when the row leaves the screen.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);

        // The decoration is added only the first time this item is bound, so rebinding the same
        // item does not stack it.
        if (decoration == null) {
            decoration = new ChildsDayActionDecoration();
            recyclerView.addItemDecoration(decoration);
        }

        // Setting the same adapter again would rebuild the list's views, so it is set only when
        // the view currently shows a different adapter.
        if (recyclerView.getAdapter() != contentAdapter) {
            recyclerView.setAdapter(contentAdapter);
        }
    }





    public class ChildsDayActionDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // All four offsets are forced to zero, so the grid cells sit edge to edge whatever the
            // superclass put in outRect.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.bottom = 0;
            outRect.left = 0;
            outRect.right = 0;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_childs_day_action_content;
    }
}
