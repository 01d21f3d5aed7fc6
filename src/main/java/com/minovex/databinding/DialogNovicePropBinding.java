/*
 * Holds typed, non-null references to the thirteen views of the dialog_novice_prop layout, and
 * provides static factories that inflate or bind that layout. DialogNovicePropBindingImpl passes
 * the views it found in the inflated tree to the constructor, which only stores them. The inflate
 * overloads go through DataBindingUtil with R.layout.dialog_novice_prop, and the bind overloads
 * reuse a view that is already inflated. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogNovicePropBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView desc;

  @NonNull
  public final LinearLayout descContainer;

  @NonNull
  public final RubikTextView discount;

  /**
   * Filled from the view whose ID is frameClose, according to the ID table in
   * DialogNovicePropBindingImpl.
   */
  @NonNull
  public final FrameLayout frameCloseLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivClose2;

  @NonNull
  public final RubikTextView oldPrice;

  @NonNull
  public final RubikTextView price;

  @NonNull
  public final PicLoadingView progressBar;

  @NonNull
  public final RubikTextView restTime;

  /**
   * A view inside the layout whose ID is root. It is not the binding's root view: getRoot()
   * returns the top LinearLayout.
   */
  @NonNull
  public final ShapeConstraintLayout root;

  @NonNull
  public final RubikTextView title;

  /**
   * DialogNovicePropBindingImpl passes 0 for _localFieldCount, because nothing in this layout is
   * observed.
   */
  protected DialogNovicePropBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RubikTextView desc, LinearLayout descContainer, RubikTextView discount,
      FrameLayout frameCloseLayout, ImageView icon, ImageView ivClose, ImageView ivClose2,
      RubikTextView oldPrice, RubikTextView price, PicLoadingView progressBar,
      RubikTextView restTime, ShapeConstraintLayout root, RubikTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.descContainer = descContainer;
    this.discount = discount;
    this.frameCloseLayout = frameCloseLayout;
    this.icon = icon;
    this.ivClose = ivClose;
    this.ivClose2 = ivClose2;
    this.oldPrice = oldPrice;
    this.price = price;
    this.progressBar = progressBar;
    this.restTime = restTime;
    this.root = root;
    this.title = title;
  }

  @NonNull
  public static DialogNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which may be null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, the parent only supplies layout params for the inflated top
    // view.
    return DataBindingUtil.<DialogNovicePropBinding>inflate(inflater, R.layout.dialog_novice_prop, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogNovicePropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and attachToRoot false leave the new tree detached, for the caller to add to a
    // window or container.
    return (DialogNovicePropBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_novice_prop, null, false, bindingComponent);
  }

  public static DialogNovicePropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogNovicePropBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated dialog_novice_prop layout, since the lookup uses
    // that layout id.
    return (DialogNovicePropBinding)bind(bindingComponent, view, R.layout.dialog_novice_prop);
  }
}
