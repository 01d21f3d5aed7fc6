/*
 * Exposes the nine views of the dialog_welfare_entrance_guide layout as final fields, including a
 * LottieAnimationView and several FrameLayout containers. Static factories turn the layout into an
 * instance in one of two ways: by inflating through DataBindingUtil.inflate, or by binding an
 * existing tree through ViewDataBinding.bind. The convenience overloads supply
 * DataBindingUtil.getDefaultComponent() and forward to the overload that takes a component. In
 * every case the layout id decides which concrete binding is built, and the result is cast to this
 * abstract type. The constructor takes the views in alphabetical order by field name, which is the
 * order a subclass must follow.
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

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogWelfareEntranceGuideBinding extends ViewDataBinding {
    @NonNull
    public final ImageView entranceLargeIv;

    @NonNull
    public final ImageView entranceLightIv;

    @NonNull
    public final FrameLayout pointerFl;

    @NonNull
    public final ImageView redPointIv;

    @NonNull
    public final LottieAnimationView ringLav;

    /**
     * In this binding, root is the outermost FrameLayout of the layout, taken from mapping slot 0.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView signInEntrance;

    @NonNull
    public final FrameLayout tipFl;

    @NonNull
    public final RubikTextView tipsRt;

    /**
     * Parameters three to eleven are assigned straight to the fields of the same names. Passing
     * two views of the same type in swapped positions would still compile, but would bind them to
     * the wrong fields.
     */
    protected DialogWelfareEntranceGuideBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, ImageView entranceLargeIv, ImageView entranceLightIv, FrameLayout pointerFl, ImageView redPointIv, LottieAnimationView ringLav, FrameLayout root, ImageView signInEntrance, FrameLayout tipFl, RubikTextView tipsRt) {
        super(dataBindingComponent, view, localFieldCount);
        this.entranceLargeIv = entranceLargeIv;
        this.entranceLightIv = entranceLightIv;
        this.pointerFl = pointerFl;
        this.redPointIv = redPointIv;
        this.ringLav = ringLav;
        this.root = root;
        this.signInEntrance = signInEntrance;
        this.tipFl = tipFl;
        this.tipsRt = tipsRt;
    }

    @NonNull
    public static DialogWelfareEntranceGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default component, so any binding adapters registered for it apply.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWelfareEntranceGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // The cast assumes DataBindingUtil returns the binding class registered for
        // dialog_welfare_entrance_guide. When attachToParent is true, the new tree also becomes a
        // child of viewGroup.
        return (DialogWelfareEntranceGuideBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_welfare_entrance_guide, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static DialogWelfareEntranceGuideBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogWelfareEntranceGuideBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates without a parent, so layout params declared on the root are not resolved
        // against any container.
        return (DialogWelfareEntranceGuideBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_welfare_entrance_guide, null, false, dataBindingComponent);
    }

    public static DialogWelfareEntranceGuideBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogWelfareEntranceGuideBinding bindView(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Creates no views. The given view is expected to already be the root of this layout.
        return (DialogWelfareEntranceGuideBinding) bind(dataBindingComponent, view, R.layout.dialog_welfare_entrance_guide);
    }
}
