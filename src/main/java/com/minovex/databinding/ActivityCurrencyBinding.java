/*
 * Gives typed access to three views of the activity_currency layout: a FrameLayout, an ImageView
 * and a RecyclerView. A subclass passes the views it mapped to the protected constructor, which
 * stores each one once in a public final field. Every inflate overload ends in
 * DataBindingUtil.inflate with this layout and fills in the default component when none is given,
 * while bindView wraps a view tree that is already inflated.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public abstract class ActivityCurrencyBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameClose;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * _localFieldCount goes to the base class as the number of observable fields the subclass
     * tracks; the views arrive in the order frame, image, list.
     */
    protected ActivityCurrencyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout frameClose, ImageView ivClose, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameClose = frameClose;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is non-null it supplies layout params, and attachToRoot true also adds the new
        // view to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCurrencyBinding>inflate(inflater, R.layout.activity_currency, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the caller must add getRoot() to a view
        // hierarchy itself.
        return DataBindingUtil.<ActivityCurrencyBinding>inflate(inflater, R.layout.activity_currency, null, false, bindingComponent);
    }

    public static ActivityCurrencyBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCurrencyBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // bind creates the binding for activity_currency around an existing view tree; the view
        // must come from that layout for the result to fit the cast.
        return (ActivityCurrencyBinding) bind(bindingComponent, view, R.layout.activity_currency);
    }
}
