/*
 * A footer row that inflates item_footer and, when built with fullWidth false, resizes its root on
 * each bind so it wraps its width and fills its parent's height.
 */
package com.minovex.common.adapter.item;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.databinding.ItemFooterBinding;

public class FooterItem extends ItemBase {

    private boolean fullWidth;

    public boolean visible = false;

    public FooterItem(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * Defaults to full width, where bindAt leaves the layout's own sizing untouched.
     */
    public FooterItem() {
        this(true);
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        if (!fullWidth) {
            // The cast holds only for bindings made from item_footer, the layout this item
            // reports.
            ItemFooterBinding b = (ItemFooterBinding) dataBinding;
            ViewGroup.LayoutParams layoutParams = b.getRoot().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_footer;
    }
}
