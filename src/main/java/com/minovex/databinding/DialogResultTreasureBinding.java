/*
 * Gives typed access to eleven views of the dialog_result_treasure layout. It also offers static
 * factories that inflate the layout or bind an existing copy of it. All paths go through
 * DataBindingUtil with this layout id, and the subclass provides the views in constructor argument
 * order. Nothing here holds state beyond the view references.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogResultTreasureBinding extends ViewDataBinding {
    /**
     * Eleven views follow the three base arguments, and their order must match the subclass casts
     * exactly. Several share a type, such as the two ConstraintLayouts and the five
     * RubikTextViews, so a mix-up would still compile.
     */
    protected DialogResultTreasureBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RubikTextView actionText, TextView adsTimeText, DialogCardView cardRoot, ConstraintLayout contentLayout, RubikTextView currencyCountText, ConstraintLayout rootLayout, ImageView closeImage, RubikTextView hintCountText, RubikTextView lotteryContentText, ImageView lotteryImage, RubikTextView lotteryTitleText) {
        super(_bindingComponent,_root,_localFieldCount);
        this.actionText = actionText;
        this.adsTimeText = adsTimeText;
        this.cardRoot = cardRoot;
        this.contentLayout = contentLayout;
        this.currencyCountText = currencyCountText;
        this.rootLayout = rootLayout;
        this.closeImage = closeImage;
        this.hintCountText = hintCountText;
        this.lotteryContentText = lotteryContentText;
        this.lotteryImage = lotteryImage;
        this.lotteryTitleText = lotteryTitleText;
    }


    @NonNull
    public final RubikTextView actionText;

    /**
     * adsTimeText is a plain TextView rather than a RubikTextView, so only TextView members are
     * available on it.
     */
    @NonNull
    public final TextView adsTimeText;

    @NonNull
    public final DialogCardView cardRoot;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final RubikTextView currencyCountText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final RubikTextView hintCountText;

    @NonNull
    public final RubikTextView lotteryContentText;

    @NonNull
    public final ImageView lotteryImage;

    @NonNull
    public final RubikTextView lotteryTitleText;

    @NonNull
    public static DialogResultTreasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogResultTreasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The parent supplies layout parameters, and the view is attached to it only when
        // attachToRoot is true.
        return DataBindingUtil.<DialogResultTreasureBinding>inflate(inflater, R.layout.dialog_result_treasure, root, attachToRoot, component);
    }

    @NonNull
    public static DialogResultTreasureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogResultTreasureBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates without a parent, so the returned root is detached.
        return DataBindingUtil.<DialogResultTreasureBinding>inflate(inflater, R.layout.dialog_result_treasure, null, false, component);
    }

    public static DialogResultTreasureBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogResultTreasureBinding bindView(@NonNull View view,
            @Nullable DataBindingComponent component) {
        // Wraps an already inflated view of this layout. The cast narrows the base type that bind
        // returns.
        return (DialogResultTreasureBinding)bind(component, view, R.layout.dialog_result_treasure);
    }
}
