/*
 * Declares the binding for the item_daily_month_header layout: month, tip and finish-count texts,
 * plus an expand control made of a FrameLayout and an ImageView. Instances come from the static
 * inflate overloads, or from bind on a view already inflated. The inflate overloads fall back to
 * the default DataBindingComponent, and to detached inflation when no parent is given. The
 * concrete subclass finds the views and hands them to the protected constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public abstract class ItemDailyMonthHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout expandFl;
    @NonNull
    public final android.widget.ImageView expandIv;
    @NonNull
    public final com.minovex.ui.widget.RubikTextView finishCountTv;
    @NonNull
    public final com.minovex.ui.widget.RubikTextView monthTv;
    @NonNull
    public final com.minovex.ui.widget.RubikTextView tipTv;

    /**
     * Parameters are ordered by name: expandFl, expandIv, finishCountTv, monthTv, tipTv. The
     * subclass passes its slots in that order, not in slot order.
     */
    protected ItemDailyMonthHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout expandFl, android.widget.ImageView expandIv, com.minovex.ui.widget.RubikTextView finishCountTv, com.minovex.ui.widget.RubikTextView monthTv, com.minovex.ui.widget.RubikTextView tipTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandFl = expandFl;
        this.expandIv = expandIv;
        this.finishCountTv = finishCountTv;
        this.monthTv = monthTv;
        this.tipTv = tipTv;
    }

    @NonNull
    public static ItemDailyMonthHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyMonthHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Attaches the inflated header to root only when attachToRoot is true; the typed binding
        // is returned either way.
        return (ItemDailyMonthHeaderBinding)androidx.databinding.DataBindingUtil.<ItemDailyMonthHeaderBinding>inflate(inflater, R.layout.item_daily_month_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDailyMonthHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyMonthHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation with a null parent, so the caller must add the root view itself.
        return (ItemDailyMonthHeaderBinding)androidx.databinding.DataBindingUtil.<ItemDailyMonthHeaderBinding>inflate(inflater, R.layout.item_daily_month_header, null, false, bindingComponent);
    }

    public static ItemDailyMonthHeaderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemDailyMonthHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id must match, so the view has to be the root of an item_daily_month_header
        // inflation.
        return (ItemDailyMonthHeaderBinding)bind(bindingComponent, view, R.layout.item_daily_month_header);
    }
}
