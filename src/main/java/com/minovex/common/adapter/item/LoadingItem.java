/*
 * A loading row that inflates item_loading and, when given a positive top margin, pushes its root
 * down by that many pixels on bind.
 */
package com.minovex.common.adapter.item;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class LoadingItem extends ItemBase {

    private int topMargin = -1;

    public LoadingItem(){

    }
    public LoadingItem(int topMargin){
        this.topMargin = topMargin;
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {
        // The default -1 and a value of 0 both leave the layout params as inflated; a value of 24
        // sets topMargin to 24 and makes the height wrap its content.
        if(topMargin > 0) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) dataBinding.getRoot().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = topMargin;
            dataBinding.getRoot().setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_loading;
    }
}
