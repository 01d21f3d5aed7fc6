/*
 * Provides static inflate and bind entry points for R.layout.layout_daily2, with no child views
 * exposed as fields. LayoutDaily2BindingImpl and LayoutDaily2BindingW600dpImpl both extend this
 * class, so callers use one type whichever implementation they receive. Overloads without a
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent() to the overload that takes one.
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
 * Holds typed references to the views of R.layout.layout_daily2. Every field is final and set once in
 * the constructor.
 */
public abstract class LayoutDaily2Binding extends ViewDataBinding {
  /**
   * Called by both subclasses, each with a local field count of 0.
   */
  protected LayoutDaily2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutDaily2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDaily2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // A non-null root with attachToRoot false supplies layout parameters without adding the view.
    return DataBindingUtil.<LayoutDaily2Binding>inflate(inflater, R.layout.layout_daily2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutDaily2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDaily2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root's XML layout parameters wait until the view is attached.
    return DataBindingUtil.<LayoutDaily2Binding>inflate(inflater, R.layout.layout_daily2, null, false, bindingComponent);
  }

  public static LayoutDaily2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDaily2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id lets the lookup choose which subclass to build for the view, and the result is
    // returned as the shared base type.
    return (LayoutDaily2Binding) bind(bindingComponent, view, R.layout.layout_daily2);
  }
}
