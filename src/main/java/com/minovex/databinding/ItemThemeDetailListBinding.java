/*
 * Offers static inflate and bind entry points for R.layout.item_theme_detail_list. The layout
 * exposes no views as fields, so the binding carries no state of its own. Each overload without a
 * DataBindingComponent supplies DataBindingUtil.getDefaultComponent() and forwards to the overload
 * that takes one.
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
 * Holds typed references to the views of R.layout.item_theme_detail_list. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemThemeDetailListBinding extends ViewDataBinding {
  /**
   * Only the subclass calls this constructor, and it passes a local field count of 0.
   */
  protected ItemThemeDetailListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemThemeDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThemeDetailListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, a non-null root only provides layout parameters for the inflated
    // view.
    return DataBindingUtil.<ItemThemeDetailListBinding>inflate(inflater, R.layout.item_theme_detail_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemThemeDetailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThemeDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the root's XML layout parameters wait until the view is attached.
    return DataBindingUtil.<ItemThemeDetailListBinding>inflate(inflater, R.layout.item_theme_detail_list, null, false, bindingComponent);
  }

  public static ItemThemeDetailListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemThemeDetailListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id picks the binding class to build for the given view tree, and the cast expects
    // that tree to come from item_theme_detail_list.
    return (ItemThemeDetailListBinding) bind(bindingComponent, view, R.layout.item_theme_detail_list);
  }
}
