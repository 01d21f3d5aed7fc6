/*
 * Holds fourteen typed handles into the dialog_achieve layout: text views, images, two Lottie
 * animation views, a ShapeConstraintLayout and a plain View. It also offers the usual ways to
 * obtain a binding for the layout. The four inflate overloads differ only in whether a parent and
 * attach flag are given and whether a DataBindingComponent is supplied; when none is supplied,
 * DataBindingUtil.getDefaultComponent() is used. The two bind overloads attach to an already
 * inflated view. DialogAchieveBindingImpl supplies every field from the view tree it maps.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogAchieveBinding extends ViewDataBinding {

    /**
     * From id achieveLevel, which is slot 8 in the concrete binding.
     */
    @NonNull
    public final RubikTextView achieveLevelText;

    /**
     * From id achieveName, slot 7.
     */
    @NonNull
    public final RubikTextView achieveNameText;

    /**
     * From id badge, slot 3.
     */
    @NonNull
    public final ImageView badgeImage;

    /**
     * From id beatNum, slot 6. It is typed as a plain TextView, unlike the RubikTextView fields
     * around it.
     */
    @NonNull
    public final TextView beatNumText;

    /**
     * The ShapeConstraintLayout with id claim, slot 12. claimText is a separate view (claimTxt,
     * slot 13).
     */
    @NonNull
    public final ShapeConstraintLayout claimContainer;

    @NonNull
    public final RubikTextView claimText;

    /**
     * From id close, slot 1.
     */
    @NonNull
    public final ImageView closeButton;

    /**
     * Typed only as View (id dotLine, slot 9), so text or image calls need a cast first.
     */
    @NonNull
    public final View dotLine;

    @NonNull
    public final TextView nextTargetText;

    /**
     * Lottie view from id radialLottie, slot 2; spreadLottieView comes from spreadLottie, slot 5.
     */
    @NonNull
    public final LottieAnimationView radialLottieView;

    /**
     * From id share, slot 14.
     */
    @NonNull
    public final ImageView shareButton;

    @NonNull
    public final LottieAnimationView spreadLottieView;

    @NonNull
    public final RubikTextView titleNextLevelText;

    /**
     * From id tvLevel, slot 4.
     */
    @NonNull
    public final RubikTextView tvLevelText;

    /**
     * Parameters follow the alphabetical order of the layout ids (achieveLevel, achieveName,
     * badge, beatNum, ...), so the concrete constructor passes its slots in the order 8, 7, 3, 6
     * and so on, not numerically.
     */
    protected DialogAchieveBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RubikTextView achieveLevelText, RubikTextView achieveNameText, ImageView badgeImage, TextView beatNumText, ShapeConstraintLayout claimContainer, RubikTextView claimText, ImageView closeButton, View dotLine, TextView nextTargetText, LottieAnimationView radialLottieView, ImageView shareButton, LottieAnimationView spreadLottieView, RubikTextView titleNextLevelText, RubikTextView tvLevelText) {
        super(bindingComponent, root, localFieldCount);
        this.achieveLevelText = achieveLevelText;
        this.achieveNameText = achieveNameText;
        this.badgeImage = badgeImage;
        this.beatNumText = beatNumText;
        this.claimContainer = claimContainer;
        this.claimText = claimText;
        this.closeButton = closeButton;
        this.dotLine = dotLine;
        this.nextTargetText = nextTargetText;
        this.radialLottieView = radialLottieView;
        this.shareButton = shareButton;
        this.spreadLottieView = spreadLottieView;
        this.titleNextLevelText = titleNextLevelText;
        this.tvLevelText = tvLevelText;
    }

    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Returns the binding that DataBindingUtil creates for the dialog_achieve layout; when
        // attachToRoot is true, the inflated tree is also added to root.
        return androidx.databinding.DataBindingUtil.<DialogAchieveBinding>inflate(inflater, com.minovex.R.layout.dialog_achieve, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // A null parent and false attach leave the returned root detached, with no layout params
        // from a parent.
        return androidx.databinding.DataBindingUtil.<DialogAchieveBinding>inflate(inflater, com.minovex.R.layout.dialog_achieve, null, false, bindingComponent);
    }

    @NonNull
    public static DialogAchieveBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogAchieveBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        return (DialogAchieveBinding)bind(bindingComponent, view, com.minovex.R.layout.dialog_achieve);
    }
}
