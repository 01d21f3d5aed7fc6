/*
 * Holds typed, final references to the fifteen views of dialog_theme_discount, among them a
 * DialogCardView, a PicLoadingView, several RubikTextViews and three LinearLayouts, and offers
 * static inflate and bindView entry points for that layout. Each entry point ends in
 * DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.dialog_theme_discount and casts to
 * this type. The field named rootLayout is not the layout root: the subclass passes the root as
 * contentLayout and an inner ConstraintLayout found by R.id.root as rootLayout.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

/**
 * Abstract; a subclass supplies the views and callers read the public fields.
 */
public abstract class DialogThemeDiscountBinding extends ViewDataBinding {
  @NonNull
  public final com.minovex.ui.widget.DialogCardView card;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView desc1;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView discount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivClose2;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView price;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView price2;

  @NonNull
  public final LinearLayout priceContainer;

  /**
   * Filled from R.id.price_label_tv, so the field name and the id differ.
   */
  @NonNull
  public final com.minovex.ui.widget.RubikTextView priceLabel;

  @NonNull
  public final PicLoadingView progressBar;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView restTime;

  /**
   * Filled from R.id.rest_time_ll, again a different name from the id.
   */
  @NonNull
  public final LinearLayout restTimeLayout;

  /**
   * Filled from the view with id R.id.root (slot 2), which is not the root view of the layout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from slot 0, the root view; it is the view whose tag the subclass clears.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView title;

  /**
   * Arguments must match the assignments below and the subclass casts; contentLayout is passed
   * after rootLayout, so reordering either list silently swaps views of matching types or fails a
   * cast.
   */
  protected DialogThemeDiscountBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DialogCardView card, RubikTextView desc1, RubikTextView discount,
      ImageView icon, ImageView ivClose2, RubikTextView price, RubikTextView price2,
      LinearLayout priceContainer, RubikTextView priceLabel, PicLoadingView progressBar,
      RubikTextView restTime, LinearLayout restTimeLayout, ConstraintLayout rootLayout,
      LinearLayout contentLayout, RubikTextView title) {
    // The subclass passes 0 observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.desc1 = desc1;
    this.discount = discount;
    this.icon = icon;
    this.ivClose2 = ivClose2;
    this.price = price;
    this.price2 = price2;
    this.priceContainer = priceContainer;
    this.priceLabel = priceLabel;
    this.progressBar = progressBar;
    this.restTime = restTime;
    this.restTimeLayout = restTimeLayout;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.title = title;
  }

  @NonNull
  public static DialogThemeDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogThemeDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // A returned binding of another type makes the cast throw ClassCastException.
    return (DialogThemeDiscountBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_theme_discount, root, attachToRoot, component);
  }

  @NonNull
  public static DialogThemeDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogThemeDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attaching; the caller must add the returned root to a hierarchy.
    return (DialogThemeDiscountBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_theme_discount, null, false, component);
  }

  public static DialogThemeDiscountBinding bindView(@NonNull View root) {
    return bindView(root, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from dialog_theme_discount; the cast fails for any other binding
   * type.
   */
  public static DialogThemeDiscountBinding bindView(@NonNull View root,
      @Nullable DataBindingComponent component) {
    return (DialogThemeDiscountBinding)bind(component, root, R.layout.dialog_theme_discount);
  }
}
