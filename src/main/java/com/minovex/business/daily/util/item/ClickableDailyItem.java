/*
 * An adapter item whose layout is given at construction and whose whole row responds to a single
 * click listener.
 */
package com.minovex.business.daily.util.item;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.common.adapter.item.ItemBase;

public class ClickableDailyItem extends ItemBase {

    private final int viewType;

    private View.OnClickListener rootClickListener;


    /**
     * The value passed in is returned as the layout id, so it must be a layout resource.
     */
    public ClickableDailyItem(int viewType) {

        this.viewType = viewType;
    }

    @Override
    public int getLayoutId() {
        return viewType;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        // The listener is attached to the root view on every bind, so a listener changed later
        // takes effect at the next bind, and a null listener removes it.
        binding.getRoot().setOnClickListener(rootClickListener);
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.rootClickListener = clickListener;
    }
}
