/*
 * Gives typed access to the item_paint_pack layout through its RoundImageView cover, RubikTextView
 * label and TextView name. Every inflate and bind overload passes this layout id to
 * DataBindingUtil and casts to this type, using the default component unless one is supplied. The
 * constructor only keeps the three view references, and the layout declares no bindable variables,
 * so these fields are the whole interface.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.RoundImageView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemPaintPackBinding extends ViewDataBinding {
    @NonNull
    public final RoundImageView cover;
    @NonNull
    public final RubikTextView label;
    @NonNull
    public final TextView name;

    /**
     * The local field count is passed through unchanged; the subclass sets it to the number of
     * observed fields.
     */
    protected ItemPaintPackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                   RoundImageView cover, RubikTextView label, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
        this.label = label;
        this.name = name;
    }

    @NonNull
    public static ItemPaintPackBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToParent) {
        // With attachToParent true the inflated view is added to root; with false, root only
        // supplies layout params.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintPackBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on the library mapping item_paint_pack to this binding type.
        return (ItemPaintPackBinding) DataBindingUtil
                .<ItemPaintPackBinding>inflate(inflater, R.layout.item_paint_pack, root, attachToParent, bindingComponent);
    }

    @NonNull
    public static ItemPaintPackBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the view comes back detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintPackBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPaintPackBinding) DataBindingUtil
                .<ItemPaintPackBinding>inflate(inflater, R.layout.item_paint_pack, null, false, bindingComponent);
    }

    public static ItemPaintPackBinding bind(@NonNull View view) {
        // Wraps a view already inflated from item_paint_pack instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPaintPackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemPaintPackBinding) bind(bindingComponent, view, R.layout.item_paint_pack);
    }
}
