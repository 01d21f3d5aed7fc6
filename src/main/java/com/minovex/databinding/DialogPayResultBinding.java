/*
 * Exposes the six views of the dialog_pay_result layout as non-null fields, and offers static
 * inflate and bind factories for that layout. The constructor only stores the views;
 * DialogPayResultBindingImpl calls it with views found in the inflated tree. The factories go
 * through DataBindingUtil and fall back to DataBindingUtil.getDefaultComponent() when no component
 * is passed.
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

public abstract class DialogPayResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView frameClose;

  @NonNull
  public final ImageView icon;

  /**
   * A child view whose ID is root. It is not the top ConstraintLayout that getRoot() returns.
   */
  @NonNull
  public final ShapeConstraintLayout root;

  @NonNull
  public final RubikTextView thanksBuy;

  /**
   * Filled from the view whose ID is tv_btn. tvDes is filled from tv_des.
   */
  @NonNull
  public final RubikTextView tvBtn;

  @NonNull
  public final RubikTextView tvDes;

  protected DialogPayResultBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView frameClose, ImageView icon, ShapeConstraintLayout root,
      RubikTextView thanksBuy, RubikTextView tvBtn, RubikTextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameClose = frameClose;
    this.icon = icon;
    this.root = root;
    this.thanksBuy = thanksBuy;
    this.tvBtn = tvBtn;
    this.tvDes = tvDes;
  }

  @NonNull
  public static DialogPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, the parent only provides layout params for the inflated view.
    return DataBindingUtil.<DialogPayResultBinding>inflate(inflater, R.layout.dialog_pay_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and attachToRoot false leave the tree detached, for the caller to add.
    return (DialogPayResultBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_pay_result, null, false, bindingComponent);
  }

  public static DialogPayResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogPayResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated dialog_pay_result layout, since the lookup uses
    // that layout id.
    return (DialogPayResultBinding)bind(bindingComponent, view, R.layout.dialog_pay_result);
  }
}
