/*
 * Keeps typed references to the six views of the dialog_watch_video_hint layout, and provides
 * static factories that either inflate that layout or attach to a view that is already inflated.
 * Each overload that lacks a DataBindingComponent fills in DataBindingUtil.getDefaultComponent()
 * and delegates to its sibling. Every path ends in DataBindingUtil.inflate or ViewDataBinding.bind
 * with R.layout.dialog_watch_video_hint, and the result is cast to this abstract type. The fields
 * are final and set once by the constructor, so a concrete subclass must pass the views in the
 * constructor's parameter order.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogWatchVideoHintBinding extends ViewDataBinding {
    @NonNull
    public final ImageView frameClose;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RubikTextView ok;

    /**
     * Holds the view whose id is root. The concrete binding takes it from mapping slot 1, so it is
     * not the outermost view of the layout.
     */
    @NonNull
    public final ShapeConstraintLayout root;

    @NonNull
    public final RubikTextView thanksBuy;

    @NonNull
    public final RubikTextView tvDes;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The subclass shown passes 0, meaning no
     * observable fields are tracked.
     */
    protected DialogWatchVideoHintBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, ImageView frameClose, ImageView icon, RubikTextView ok, ShapeConstraintLayout root, RubikTextView thanksBuy, RubikTextView tvDes) {
        super(dataBindingComponent, view, localFieldCount);
        this.frameClose = frameClose;
        this.icon = icon;
        this.ok = ok;
        this.root = root;
        this.thanksBuy = thanksBuy;
        this.tvDes = tvDes;
    }

    @NonNull
    public static DialogWatchVideoHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWatchVideoHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // viewGroup supplies layout params for the new root. When attachToParent is true, the
        // inflated tree is also added to viewGroup, in the same way as LayoutInflater.inflate.
        return (DialogWatchVideoHintBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_watch_video_hint, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static DialogWatchVideoHintBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWatchVideoHintBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // A null parent with false leaves the new root detached and without parent layout params,
        // so the caller has to add it to a container.
        return (DialogWatchVideoHintBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_watch_video_hint, null, false, dataBindingComponent);
    }

    public static DialogWatchVideoHintBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWatchVideoHintBinding bindView(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Reuses an existing view tree instead of inflating a new one. The view passed in must be
        // the root of dialog_watch_video_hint for the cast to hold.
        return (DialogWatchVideoHintBinding) bind(dataBindingComponent, view, R.layout.dialog_watch_video_hint);
    }
}
