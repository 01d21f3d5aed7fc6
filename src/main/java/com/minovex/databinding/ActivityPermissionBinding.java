/*
 * Exposes the single permissionStatus TextView of R.layout.activity_permission along with inflate
 * and bind factories. All four inflate overloads end in DataBindingUtil.inflate with that layout
 * id, and both bind overloads end in ViewDataBinding's bind. When no component is given, they
 * default to DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

/**
 * Holds typed references to the views of R.layout.activity_permission. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityPermissionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView permissionStatus;

  protected ActivityPermissionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView permissionStatus) {
    // The third argument is the number of observable local fields that the concrete subclass
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionStatus = permissionStatus;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only lends layout params; with true, the inflated view is also
    // added to it.
    return DataBindingUtil.<ActivityPermissionBinding>inflate(inflater, R.layout.activity_permission, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent: the view comes back detached and its XML layout params are dropped.
    return DataBindingUtil.<ActivityPermissionBinding>inflate(inflater, R.layout.activity_permission, null, false, bindingComponent);
  }

  public static ActivityPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPermissionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view; the cast assumes it is the root of this layout.
    return (ActivityPermissionBinding) bind(bindingComponent, view, R.layout.activity_permission);
  }
}
