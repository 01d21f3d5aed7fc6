/*
 * Declares the binding for the item_daily_color_common layout. The layout holds an item root with
 * an image, a loading view, a text progress bar, several corner flags (images and a text), a touch
 * view and a stub for content inflated on demand. Static inflate and bind overloads produce
 * instances, and they fall back to DataBindingUtil's default component when none is given. The
 * subclass resolves each view and wraps the raw ViewStub in a ViewStubProxy before passing
 * everything to the protected constructor.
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

public abstract class ItemDailyColorCommonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView endBottomFlag;
    @NonNull
    public final com.minovex.common.widget.RoundImageView image;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout itemRoot;
    @NonNull
    public final com.minovex.common.widget.PicLoadingView progressBar;
    @NonNull
    public final android.widget.ImageView topEndFlag;
    @NonNull
    public final android.widget.ImageView topStartFlag;
    @NonNull
    public final com.minovex.common.widget.TxtProgressBar topStartProgressBar;
    @NonNull
    public final com.minovex.ui.widget.RubikTextView topStartTxtFlag;
    @NonNull
    public final android.view.View touchView;
    /**
     * This field holds a ViewStubProxy rather than the ViewStub itself. Once the stub is inflated,
     * the proxy exposes the inflated view and, if that layout has one, its binding.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;

    /**
     * The parameters come in alphabetical order by name, which differs from the slot order the
     * subclass uses. Match each argument by name, not by position.
     */
    protected ItemDailyColorCommonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView endBottomFlag, com.minovex.common.widget.RoundImageView image, androidx.constraintlayout.widget.ConstraintLayout itemRoot, com.minovex.common.widget.PicLoadingView progressBar, android.widget.ImageView topEndFlag, android.widget.ImageView topStartFlag, com.minovex.common.widget.TxtProgressBar topStartProgressBar, com.minovex.ui.widget.RubikTextView topStartTxtFlag, android.view.View touchView, androidx.databinding.ViewStubProxy viewStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endBottomFlag = endBottomFlag;
        this.image = image;
        this.itemRoot = itemRoot;
        this.progressBar = progressBar;
        this.topEndFlag = topEndFlag;
        this.topStartFlag = topStartFlag;
        this.topStartProgressBar = topStartProgressBar;
        this.topStartTxtFlag = topStartTxtFlag;
        this.touchView = touchView;
        this.viewStub = viewStub;
    }

    @NonNull
    public static ItemDailyColorCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot) {
        // Delegates with the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyColorCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,  boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_daily_color_common, attaching it to root only when attachToRoot is true,
        // and returns the typed binding.
        return (ItemDailyColorCommonBinding)androidx.databinding.DataBindingUtil.<ItemDailyColorCommonBinding>inflate(inflater, R.layout.item_daily_color_common, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDailyColorCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDailyColorCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation with no parent; the caller attaches the root view later.
        return (ItemDailyColorCommonBinding)androidx.databinding.DataBindingUtil.<ItemDailyColorCommonBinding>inflate(inflater, R.layout.item_daily_color_common, null, false, bindingComponent);
    }

    public static ItemDailyColorCommonBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemDailyColorCommonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an item_daily_color_common inflation for the layout id to
        // match.
        return (ItemDailyColorCommonBinding)bind(bindingComponent, view, R.layout.item_daily_color_common);
    }
}
