/*
 * Declares typed view handles for the daily_item_title_home layout and the static ways to obtain a
 * binding for it. Every inflate overload funnels into DataBindingUtil.inflate with that layout id,
 * and both bind overloads funnel into ViewDataBinding.bind. Overloads without a
 * DataBindingComponent fill in DataBindingUtil.getDefaultComponent(). The fields are final and set
 * once by the constructor, which DailyItemTitleHomeBindingImpl calls with views it found in the
 * inflated tree.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.ui.widget.RubikTextView;

public abstract class DailyItemTitleHomeBinding extends ViewDataBinding {

    /**
     * Set from the view with id see_all_rt, which is slot 3 in the concrete binding's map.
     */
    @NonNull
    public final RubikTextView seeAllText;

    /**
     * The FrameLayout with id tv_more, slot 2.
     */
    @NonNull
    public final FrameLayout moreFrame;

    /**
     * From id tv_title, slot 1.
     */
    @NonNull
    public final RubikTextView titleText;

    /**
     * Parameters follow the alphabetical order of the layout ids: see_all_rt, tv_more, tv_title.
     */
    protected DailyItemTitleHomeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RubikTextView seeAllText, FrameLayout moreFrame, RubikTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.seeAllText = seeAllText;
        this.moreFrame = moreFrame;
        this.titleText = titleText;
    }

    @NonNull
    public static DailyItemTitleHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyItemTitleHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<DailyItemTitleHomeBinding>inflate(inflater, com.minovex.R.layout.daily_item_title_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DailyItemTitleHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyItemTitleHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false for attach, so the returned root is not attached to any
        // parent.
        return androidx.databinding.DataBindingUtil.<DailyItemTitleHomeBinding>inflate(inflater, com.minovex.R.layout.daily_item_title_home, null, false, bindingComponent);
    }

    @NonNull
    public static DailyItemTitleHomeBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DailyItemTitleHomeBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (DailyItemTitleHomeBinding)bind(bindingComponent, view, com.minovex.R.layout.daily_item_title_home);
    }
}
