/*
 * Gives typed access to the single FixedGifProgressBar of the item_loading layout, along with the
 * static methods that inflate that layout or bind an existing tree. The overloads that take no
 * component pass in DataBindingUtil's default one. The two-argument inflateLayout forms inflate
 * with no parent. The protected constructor stores the progress bar once, and a subclass supplies
 * it.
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
import com.minovex.common.widget.FixedGifProgressBar;

public abstract class ItemLoadingBinding extends ViewDataBinding {
    @NonNull
    public final FixedGifProgressBar progressBar;

    /**
     * Only a subclass can call this; the progress bar is the one view exposed, and the root is
     * left to the subclass.
     */
    protected ItemLoadingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FixedGifProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }

    @NonNull
    public static ItemLoadingBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Keeps the caller's parent and attach choice and adds the default component.
        return inflateLayout(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLoadingBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // When attachToRoot is false, root only lends layout parameters.
        return (ItemLoadingBinding)DataBindingUtil.inflate(inflater, R.layout.item_loading, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLoadingBinding inflateLayout(@NonNull LayoutInflater inflater) {
        return inflateLayout(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLoadingBinding inflateLayout(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates detached: with no parent, the root has no container layout parameters yet.
        return (ItemLoadingBinding)DataBindingUtil.inflate(inflater, R.layout.item_loading, (ViewGroup)null, false, component);
    }

    public static ItemLoadingBinding bindLayout(@NonNull View view) {
        return bindLayout(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLoadingBinding bindLayout(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view should be the root of an item_loading tree; the result is cast to this type.
        return (ItemLoadingBinding)bind(component, view, R.layout.item_loading);
    }
}
