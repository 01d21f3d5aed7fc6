/*
 * Gives typed access to the item_rv_retry layout: an inner FrameLayout named root, a RubikTextView
 * errorText and an ImageView statusImage, plus one bindable RetryItem. Every inflate and bind
 * overload passes this layout id to DataBindingUtil and casts to this type. getItem returns the
 * stored item, while setItem is left to the subclass, which turns the item's click listener into a
 * view binding.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.item.RetryItem;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemRvRetryBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final RubikTextView errorText;
    @NonNull
    public final ImageView statusImage;
    /**
     * Set only through setItem and may be null; with null, the inner frame gets no click listener.
     */
    @Bindable
    protected RetryItem item;

    /**
     * The parameter root is the inner frame; the layout's top view reaches the super call as
     * _root.
     */
    protected ItemRvRetryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout root, RubikTextView errorText, ImageView statusImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.errorText = errorText;
        this.statusImage = statusImage;
    }

    @NonNull
    public static ItemRvRetryBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToParent) {
        // Uses the default component; attachToParent true adds the view to root, while false only
        // uses root's layout params.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRvRetryBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvRetryBinding) DataBindingUtil
                .<ItemRvRetryBinding>inflate(inflater, R.layout.item_rv_retry, root, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemRvRetryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the result is a detached view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRvRetryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvRetryBinding) DataBindingUtil
                .<ItemRvRetryBinding>inflate(inflater, R.layout.item_rv_retry, null, false, bindingComponent);
    }

    public static ItemRvRetryBinding bind(@NonNull View view) {
        // Wraps a view already inflated from item_rv_retry, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemRvRetryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemRvRetryBinding) bind(bindingComponent, view, R.layout.item_rv_retry);
    }

    @Nullable
    public RetryItem getItem() {
        // Returns the last item passed to setItem, or null before any.
        return item;
    }

    /**
     * The subclass stores the item, sets its dirty bit and requests a rebind.
     */
    public abstract void setItem(@Nullable RetryItem item);
}
