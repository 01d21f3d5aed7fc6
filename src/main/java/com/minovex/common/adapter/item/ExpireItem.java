/*
 * A list row for the multi-type adapter that inflates item_rv_expire and keeps the given click
 * listener in the inherited clickListener field; its bindAt leaves the inflated view as it is.
 */
package com.minovex.common.adapter.item;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ExpireItem extends ItemBase {

    private int topMargin = -1;
    private boolean fullWidth = true;

    public ExpireItem(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ExpireItem(View.OnClickListener clickListener, boolean fullWidth) {
        this.clickListener = clickListener;
        this.fullWidth = fullWidth;
    }

    /**
     * Chains to the one-argument constructor, so fullWidth stays true when only a margin is given.
     */
    public ExpireItem(View.OnClickListener clickListener, int topMargin) {
        this(clickListener);
        this.topMargin = topMargin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rv_expire;
    }

    @Override public void bindAt(ViewDataBinding dataBinding, int position) {
    }
}
