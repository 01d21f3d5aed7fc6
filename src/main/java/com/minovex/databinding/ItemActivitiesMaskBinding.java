/*
 * Binds the item_activities_mask layout without exposing any child views; only the root is tied to
 * the binding. The static inflate and bind overloads create a binding or attach one to an existing
 * view. Each overload without a DataBindingComponent delegates with
 * DataBindingUtil.getDefaultComponent(), so every path uses the layout id item_activities_mask and
 * casts the result to this type.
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

public abstract class ItemActivitiesMaskBinding extends ViewDataBinding {
  /**
   * Holds no view fields; everything is passed straight to ViewDataBinding.
   */
  protected ItemActivitiesMaskBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemActivitiesMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With a null root the inflated view has no parent to attach to, so attachToRoot takes effect
    // only when root is given.
    return (ItemActivitiesMaskBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_mask, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and never attaches, so no parent layout params are applied to the
    // root view.
    return (ItemActivitiesMaskBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_mask, null, false, component);
  }

  public static ItemActivitiesMaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemActivitiesMaskBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_activities_mask; the cast assumes the view came from
    // that layout.
    return (ItemActivitiesMaskBinding)bind(component, view, R.layout.item_activities_mask);
  }
}
