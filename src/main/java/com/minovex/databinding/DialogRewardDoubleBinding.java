/*
 * Holds thirteen views of the dialog_reward_double layout as public final fields. Its static
 * factories inflate that layout or bind an already inflated view. Each factory ends in
 * DataBindingUtil with this layout id, which yields the implementation that fills the fields in
 * constructor order. Overloads lacking a component use the default one from DataBindingUtil.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogRewardDoubleBinding extends ViewDataBinding {
    /**
     * Thirteen views follow the base arguments, and their order matters. Four ImageViews, three
     * ConstraintLayouts and four RubikTextViews share types, so a swap compiles yet binds the
     * wrong view.
     */
    protected DialogRewardDoubleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ConstraintLayout actionLayout, ConstraintLayout backgroundLayout, RubikTextView currencyCountText, FrameLayout closeFrame, RubikTextView hintCountText, ImageView lightIcon, ImageView rewardIcon, ImageView toastIcon, ImageView titleImage, PicLoadingView progressView, ConstraintLayout rootLayout, RubikTextView countText, RubikTextView toastCountText) {
        super(_bindingComponent,_root,_localFieldCount);
        this.actionLayout = actionLayout;
        this.backgroundLayout = backgroundLayout;
        this.currencyCountText = currencyCountText;
        this.closeFrame = closeFrame;
        this.hintCountText = hintCountText;
        this.lightIcon = lightIcon;
        this.rewardIcon = rewardIcon;
        this.toastIcon = toastIcon;
        this.titleImage = titleImage;
        this.progressView = progressView;
        this.rootLayout = rootLayout;
        this.countText = countText;
        this.toastCountText = toastCountText;
    }


    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final RubikTextView currencyCountText;

    @NonNull
    public final FrameLayout closeFrame;

    @NonNull
    public final RubikTextView hintCountText;

    @NonNull
    public final ImageView lightIcon;

    @NonNull
    public final ImageView rewardIcon;

    @NonNull
    public final ImageView toastIcon;

    @NonNull
    public final ImageView titleImage;

    /**
     * progressView is a PicLoadingView from the common widget package. Like the other fields, it
     * is assigned once and never replaced.
     */
    @NonNull
    public final PicLoadingView progressView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final RubikTextView countText;

    @NonNull
    public final RubikTextView toastCountText;

    @NonNull
    public static DialogRewardDoubleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so the result matches the
        // four-argument form given that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRewardDoubleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, the parent only provides layout parameters and the view is not
        // added to it.
        return DataBindingUtil.<DialogRewardDoubleBinding>inflate(inflater, R.layout.dialog_reward_double, root, attachToRoot, component);
    }

    @NonNull
    public static DialogRewardDoubleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogRewardDoubleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent, so the caller must add the returned root to a container or
        // dialog itself.
        return DataBindingUtil.<DialogRewardDoubleBinding>inflate(inflater, R.layout.dialog_reward_double, null, false, component);
    }

    public static DialogRewardDoubleBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogRewardDoubleBinding bindView(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Binds an already inflated view of this layout. The cast narrows the base type that bind
        // returns.
        return (DialogRewardDoubleBinding)bind(component, view, R.layout.dialog_reward_double);
    }
}
