/*
 * A retry row that inflates item_rv_retry and keeps a click listener. On each bind it may add a
 * top margin, always applies the current skin's head-button background to its root, and grays the
 * error text when the row is not full width.
 */
package com.minovex.common.adapter.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.ItemRvRetryBinding;

public class RetryItem extends ItemBase {

    private int topMargin = -1;

    private boolean fullWidth = true;

    public RetryItem(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public RetryItem(View.OnClickListener clickListener, boolean fullWidth) {
        this.clickListener = clickListener;
        this.fullWidth = fullWidth;
    }

    /**
     * Chains to the one-argument constructor, so a margin-only item keeps fullWidth true.
     */
    public RetryItem(View.OnClickListener clickListener, int topMargin) {
        this(clickListener);
        this.topMargin = topMargin;
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        if (topMargin > 0) {
            // This needs the parent to supply MarginLayoutParams; setLayoutParams makes the view
            // pick up the changed margin and height.
            ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) dataBinding.getRoot().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = topMargin;
            dataBinding.getRoot().setLayoutParams(layoutParams);
        }
        ItemRvRetryBinding binding = (ItemRvRetryBinding) dataBinding;
        // Read from SkinManager on every bind, so a recycled row follows any skin change made
        // since it was last bound.
        binding.root.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        if (!fullWidth) {
            binding.errorText.setTextColor(dataBinding.getRoot().getContext().getResources().getColor(R.color.colorGrayText));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_rv_retry;
    }
}
