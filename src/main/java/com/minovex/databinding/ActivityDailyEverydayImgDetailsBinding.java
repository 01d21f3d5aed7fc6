/*
 * Gives typed access to nine views of the activity_daily_everyday_img_details layout: three
 * FrameLayouts, two RubikTextViews, and one each of ImageView, RecyclerView, LinearLayout and
 * ConstraintLayout. A subclass maps the view tree and passes the views to the protected
 * constructor, which stores each one once in a public final field. The static inflate overloads
 * route to DataBindingUtil.inflate with this layout, using the default component when none is
 * given. bindView builds a binding around a view tree that is already inflated.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityDailyEverydayImgDetailsBinding extends ViewDataBinding {
    /**
     * Field names differ from the layout ids. Through the subclass slot table, backButton is
     * back_btn, titleLayout is title_cl, monthImageList is month_img_rl and notifyText is
     * notify_rt.
     */
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final RecyclerView monthImageList;
    @NonNull
    public final FrameLayout notifyCloseLayout;
    @NonNull
    public final LinearLayout notifyLayout;
    @NonNull
    public final RubikTextView notifyText;
    @NonNull
    public final FrameLayout retryLayout;
    @NonNull
    public final RubikTextView titleText;
    @NonNull
    public final ConstraintLayout titleLayout;

    /**
     * Three FrameLayout parameters share a type, and so do two RubikTextView parameters, so
     * swapping two of them still compiles but wires the wrong view; callers must keep this
     * parameter order.
     */
    protected ActivityDailyEverydayImgDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView backButton, FrameLayout loadingLayout, RecyclerView monthImageList, FrameLayout notifyCloseLayout, LinearLayout notifyLayout, RubikTextView notifyText, FrameLayout retryLayout, RubikTextView titleText, ConstraintLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.loadingLayout = loadingLayout;
        this.monthImageList = monthImageList;
        this.notifyCloseLayout = notifyCloseLayout;
        this.notifyLayout = notifyLayout;
        this.notifyText = notifyText;
        this.retryLayout = retryLayout;
        this.titleText = titleText;
        this.titleLayout = titleLayout;
    }

    @NonNull
    public static ActivityDailyEverydayImgDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component shortcut. root, when non-null, supplies layout params, and
        // attachToRoot true also adds the view to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDailyEverydayImgDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityDailyEverydayImgDetailsBinding>inflate(inflater, R.layout.activity_daily_everyday_img_details, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityDailyEverydayImgDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityDailyEverydayImgDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent and no attachment; the caller places getRoot() into a hierarchy.
        return DataBindingUtil.<ActivityDailyEverydayImgDetailsBinding>inflate(inflater, R.layout.activity_daily_everyday_img_details, null, false, bindingComponent);
    }

    public static ActivityDailyEverydayImgDetailsBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityDailyEverydayImgDetailsBinding bindView(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an existing view tree; the view must come from this layout for the cast to hold.
        return (ActivityDailyEverydayImgDetailsBinding) bind(bindingComponent, view, R.layout.activity_daily_everyday_img_details);
    }
}
