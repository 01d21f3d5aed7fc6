/*
 * Declares the binding for the item_currency_header layout, which exposes its count text view,
 * along with the static ways to obtain one. The inflate overloads that take no component use
 * DataBindingUtil's default component. Those that take no parent inflate detached, with a null
 * parent and attachToRoot false. bind wraps a view already inflated from this layout, and a
 * concrete subclass supplies the view field.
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

public abstract class ItemCurrencyHeaderBinding extends ViewDataBinding {
    @NonNull
    public final com.minovex.ui.widget.RubikTextView countView;

    /**
     * Takes the view the subclass has already located; localFieldCount, the number of observed
     * fields, is passed straight to ViewDataBinding.
     */
    protected ItemCurrencyHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , com.minovex.ui.widget.RubikTextView countView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countView = countView;
    }

    @NonNull
    public static ItemCurrencyHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        // Uses the default component, so a component set through
        // DataBindingUtil.setDefaultComponent applies here as well.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCurrencyHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated layout is added to root, and the binding is
        // returned either way.
        return (ItemCurrencyHeaderBinding)androidx.databinding.DataBindingUtil.<ItemCurrencyHeaderBinding>inflate(inflater, R.layout.item_currency_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemCurrencyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemCurrencyHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent the inflater has no parent to build the root's layout params from,
        // and nothing is attached; the caller adds the root view later.
        return (ItemCurrencyHeaderBinding)androidx.databinding.DataBindingUtil.<ItemCurrencyHeaderBinding>inflate(inflater, R.layout.item_currency_header, null, false, bindingComponent);
    }

    public static ItemCurrencyHeaderBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemCurrencyHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout id tells the framework which binding to create, so the view must be the root
        // of an item_currency_header inflation.
        return (ItemCurrencyHeaderBinding)bind(bindingComponent, view, R.layout.item_currency_header);
    }
}
