/*
 * Exposes the six views of the dialog_pay_success layout as non-null fields, and offers static
 * inflate and bind factories for that layout. The constructor only stores the views;
 * DialogPaySuccessBindingImpl calls it with views found in the inflated tree. The factories
 * delegate to DataBindingUtil, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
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

public abstract class DialogPaySuccessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView frameClose;

  @NonNull
  public final ImageView icon;

  /**
   * Filled from the view whose ID is ok, in slot 5 of the ID table.
   */
  @NonNull
  public final RubikTextView ok;

  /**
   * A child view whose ID is root, not the top ConstraintLayout that getRoot() returns.
   */
  @NonNull
  public final ShapeConstraintLayout root;

  @NonNull
  public final RubikTextView thanksBuy;

  @NonNull
  public final RubikTextView tvDes;

  protected DialogPaySuccessBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView frameClose, ImageView icon, RubikTextView ok, ShapeConstraintLayout root,
      RubikTextView thanksBuy, RubikTextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameClose = frameClose;
    this.icon = icon;
    this.ok = ok;
    this.root = root;
    this.thanksBuy = thanksBuy;
    this.tvDes = tvDes;
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, the parent is used only for layout params.
    return DataBindingUtil.<DialogPaySuccessBinding>inflate(inflater, R.layout.dialog_pay_success, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and attachToRoot false return a detached tree, for the caller to place.
    return (DialogPaySuccessBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_pay_success, null, false, bindingComponent);
  }

  public static DialogPaySuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogPaySuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated dialog_pay_success layout, because the lookup uses
    // that layout id.
    return (DialogPaySuccessBinding)bind(bindingComponent, view, R.layout.dialog_pay_success);
  }
}
