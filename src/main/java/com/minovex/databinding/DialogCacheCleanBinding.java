/*
 * Declares five typed handles into the dialog_cache_clean layout: two Buttons, a DialogCardView
 * and two RubikTextViews. It also declares the static inflate and bind entry points. Inflate
 * overloads pass the layout id to DataBindingUtil.inflate, and bind overloads pass it to
 * ViewDataBinding.bind. Overloads without a component use DataBindingUtil.getDefaultComponent().
 * DialogCacheCleanBindingImpl fills the final fields once through the constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogCacheCleanBinding extends ViewDataBinding {

    /**
     * From id cancel_btn, which is slot 4 in the concrete binding; okButton comes from ok_btn,
     * slot 5.
     */
    @NonNull
    public final Button cancelButton;

    /**
     * The DialogCardView with id cv_root, slot 1. It is a child of the binding's root
     * LinearLayout, so it is not what getRoot() returns.
     */
    @NonNull
    public final DialogCardView cardRoot;

    @NonNull
    public final Button okButton;

    /**
     * From id subtitle_tv, slot 3; titleText comes from title_tv, slot 2.
     */
    @NonNull
    public final RubikTextView subtitleText;

    @NonNull
    public final RubikTextView titleText;

    /**
     * Parameters follow the alphabetical order of the layout ids: cancel_btn, cv_root, ok_btn,
     * subtitle_tv, title_tv.
     */
    protected DialogCacheCleanBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, Button cancelButton, DialogCardView cardRoot, Button okButton, RubikTextView subtitleText, RubikTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.cardRoot = cardRoot;
        this.okButton = okButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public static DialogCacheCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCacheCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<DialogCacheCleanBinding>inflate(inflater, com.minovex.R.layout.dialog_cache_clean, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogCacheCleanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCacheCleanBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // A null parent and false attach return a root that is not attached to any parent.
        return androidx.databinding.DataBindingUtil.<DialogCacheCleanBinding>inflate(inflater, com.minovex.R.layout.dialog_cache_clean, null, false, bindingComponent);
    }

    @NonNull
    public static DialogCacheCleanBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCacheCleanBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (DialogCacheCleanBinding)bind(bindingComponent, view, com.minovex.R.layout.dialog_cache_clean);
    }
}
