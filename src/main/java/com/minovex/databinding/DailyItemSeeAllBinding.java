/*
 * Entry points that inflate R.layout.daily_item_see_all, or wrap a view already inflated from it,
 * and return its binding. Overloads lacking a DataBindingComponent forward with DataBindingUtil's
 * default component. The full overloads give the layout id to DataBindingUtil, which builds the
 * concrete subclass.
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
 * Holds typed references to the views of R.layout.daily_item_see_all. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemSeeAllBinding extends ViewDataBinding {
  /**
   * The count gives how many observable local fields the subclass tracks.
   */
  protected DailyItemSeeAllBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DailyItemSeeAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // A null root makes attachToRoot meaningless; a root with false only supplies layout params.
    return DataBindingUtil.<DailyItemSeeAllBinding>inflate(inflater, R.layout.daily_item_see_all, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemSeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Without a parent, the root's XML layout params are not applied.
    return DataBindingUtil.<DailyItemSeeAllBinding>inflate(inflater, R.layout.daily_item_see_all, null, false, bindingComponent);
  }

  public static DailyItemSeeAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemSeeAllBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of this layout for the cast to succeed.
    return (DailyItemSeeAllBinding) bind(bindingComponent, view, R.layout.daily_item_see_all);
  }
}
