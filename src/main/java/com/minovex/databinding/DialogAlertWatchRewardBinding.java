/*
 * Declares six typed handles into the dialog_alert_watch_reward layout: two images, a
 * ShapeConstraintLayout and three RubikTextViews. It also provides static factories for getting a
 * binding. Each inflate overload ends in DataBindingUtil.inflate with that layout id. Each bind
 * overload ends in ViewDataBinding.bind. Missing components default to
 * DataBindingUtil.getDefaultComponent(). The final fields are assigned once, by the constructor
 * that DialogAlertWatchRewardBindingImpl calls.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogAlertWatchRewardBinding extends ViewDataBinding {

    /**
     * From id frameClose, which is slot 6 in the concrete binding.
     */
    @NonNull
    public final ImageView frameCloseButton;

    /**
     * From id icon, slot 2.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * The ShapeConstraintLayout with id root, slot 1. It sits inside the binding's real root view,
     * a ConstraintLayout, so it is not what getRoot() returns.
     */
    @NonNull
    public final ShapeConstraintLayout rootLayout;

    /**
     * From id thanksBuy, slot 3.
     */
    @NonNull
    public final RubikTextView thanksBuyText;

    /**
     * From id tv_btn, slot 5.
     */
    @NonNull
    public final RubikTextView buttonText;

    /**
     * From id tv_des, slot 4.
     */
    @NonNull
    public final RubikTextView descText;

    /**
     * Parameters follow the alphabetical order of the layout ids: frameClose, icon, root,
     * thanksBuy, tv_btn, tv_des.
     */
    protected DialogAlertWatchRewardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView frameCloseButton, ImageView iconImage, ShapeConstraintLayout rootLayout, RubikTextView thanksBuyText, RubikTextView buttonText, RubikTextView descText) {
        super(bindingComponent, root, localFieldCount);
        this.frameCloseButton = frameCloseButton;
        this.iconImage = iconImage;
        this.rootLayout = rootLayout;
        this.thanksBuyText = thanksBuyText;
        this.buttonText = buttonText;
        this.descText = descText;
    }

    @NonNull
    public static DialogAlertWatchRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAlertWatchRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return androidx.databinding.DataBindingUtil.<DialogAlertWatchRewardBinding>inflate(inflater, com.minovex.R.layout.dialog_alert_watch_reward, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAlertWatchRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAlertWatchRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // A null parent and false attach return a detached root.
        return androidx.databinding.DataBindingUtil.<DialogAlertWatchRewardBinding>inflate(inflater, com.minovex.R.layout.dialog_alert_watch_reward, null, false, bindingComponent);
    }

    @NonNull
    public static DialogAlertWatchRewardBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAlertWatchRewardBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (DialogAlertWatchRewardBinding)bind(bindingComponent, view, com.minovex.R.layout.dialog_alert_watch_reward);
    }
}
