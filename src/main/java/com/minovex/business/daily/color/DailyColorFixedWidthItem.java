/*
 * Shows a tarot-style image cell at a fixed pixel width, for use in horizontal rows. Before each
 * bind it overwrites the root view's layout params with a width from a dimension resource and a
 * wrap-content height. It then hands the rest of the binding to the parent class.
 */
package com.minovex.business.daily.color;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.daily.pack.item.TarotImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;

public class DailyColorFixedWidthItem extends TarotImageItem {

    /**
     * The width comes from a dimension resource, not from the screenWidth or lanes passed to the
     * constructor, and is read once per instance.
     */
    private int itemWidth = PbnApplicationLike.getInstance().getResources().getDimensionPixelOffset(R.dimen.s134);

    public DailyColorFixedWidthItem(Activity fragment, ColorItemLauncher model, ColorCommonImgEntity data,
                                    int screenWidth, int lanes, String currentPage, @Nullable String fromPage, ColorLaunchCallback callback) {
        super(fragment, model, data, screenWidth, lanes, currentPage, fromPage, callback, false);
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int position) {

        // Mutates the existing params in place, so the root must already have layout params. Doing
        // this before super.bindAt lets anything the parent sets afterwards still apply.
        ViewGroup.LayoutParams layoutParams = viewDataBinding.getRoot().getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        super.bindAt(viewDataBinding, position);
    }
}
