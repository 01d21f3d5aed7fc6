/*
 * Gives typed access to the two views of the dialog_flexible layout, a close ImageView and a
 * RoundImageView. The inflate overloads create the tree, and bindView wraps an existing one. Each
 * of them resolves to the dialog_flexible layout id, and the subclass supplies the views that the
 * constructor stores.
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
import com.minovex.common.widget.RoundImageView;

public abstract class DialogFlexibleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final RoundImageView img;

  /**
   * Stores the two views as passed. The root stays reachable through getRoot().
   */
  protected DialogFlexibleBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView close, RoundImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.img = img;
  }

  @NonNull
  public static DialogFlexibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFlexibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding returned for dialog_flexible is of this type.
    return (DialogFlexibleBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_flexible, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogFlexibleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFlexibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return (DialogFlexibleBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_flexible, null, false, bindingComponent);
  }

  public static DialogFlexibleBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFlexibleBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from dialog_flexible.
    return (DialogFlexibleBinding)bind(bindingComponent, view, R.layout.dialog_flexible);
  }
}
