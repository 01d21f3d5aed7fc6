/*
 * Gives typed access to two views of the activity_daily_secondary layout: a plain View and a
 * LoadMoreRecyclerView. The protected constructor stores them once, for a subclass that has mapped
 * the view tree. The static inflate overloads route to DataBindingUtil.inflate with this layout,
 * and bindView wraps an already inflated tree.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.LoadMoreRecyclerView;

public abstract class ActivityDailySecondaryBinding extends ViewDataBinding {
    /**
     * Typed only as View, so callers get just View methods on it without a cast.
     */
    @NonNull
    public final View backView;
    @NonNull
    public final LoadMoreRecyclerView recyclerView;

    /**
     * Views arrive as backView, then recyclerView; _localFieldCount goes to the base class.
     */
    protected ActivityDailySecondaryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, View backView, LoadMoreRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityDailySecondaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component; attachToRoot only adds the view when root is
        // non-null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDailySecondaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDailySecondaryBinding>inflate(inflater, R.layout.activity_daily_secondary, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDailySecondaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDailySecondaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attachment; the caller must add getRoot() to a hierarchy.
        return DataBindingUtil.<ActivityDailySecondaryBinding>inflate(inflater, R.layout.activity_daily_secondary, null, false, bindingComponent);
    }

    public static ActivityDailySecondaryBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDailySecondaryBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from activity_daily_secondary for the returned binding to fit this
        // cast.
        return (ActivityDailySecondaryBinding) bind(bindingComponent, view, R.layout.activity_daily_secondary);
    }
}
