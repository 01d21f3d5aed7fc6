/*
 * Gives typed access to the item_rv_expire layout: it exposes the errorText view and holds one
 * bindable ExpireItem. Every inflate and bind overload passes this layout id to DataBindingUtil
 * and casts to this type. getItem returns the stored item, while setItem is left to the subclass,
 * which stores the item and schedules the rebind that reads from it.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.item.ExpireItem;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemRvExpireBinding extends ViewDataBinding {
    @NonNull
    public final RubikTextView errorText;
    /**
     * Written through setItem and may be null; with a null item the bound view gets no click
     * listener.
     */
    @Bindable
    protected ExpireItem item;

    /**
     * The layout's top view arrives as _root; only errorText is kept as a public field.
     */
    protected ItemRvExpireBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                  RubikTextView errorText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
    }

    @NonNull
    public static ItemRvExpireBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToParent) {
        // Uses the default component; attachToParent true adds the view to root, while false only
        // borrows root's layout params.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRvExpireBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvExpireBinding) DataBindingUtil
                .<ItemRvExpireBinding>inflate(inflater, R.layout.item_rv_expire, root, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemRvExpireBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated view is returned detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRvExpireBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvExpireBinding) DataBindingUtil
                .<ItemRvExpireBinding>inflate(inflater, R.layout.item_rv_expire, null, false, bindingComponent);
    }

    public static ItemRvExpireBinding bind(@NonNull View view) {
        // Wraps a view already inflated from item_rv_expire, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRvExpireBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvExpireBinding) bind(bindingComponent, view, R.layout.item_rv_expire);
    }

    @Nullable
    public ExpireItem getItem() {
        // Returns the last item given to setItem, or null before any has been set.
        return item;
    }

    /**
     * The subclass stores the item, marks it dirty and requests a rebind.
     */
    public abstract void setItem(@Nullable ExpireItem item);
}
