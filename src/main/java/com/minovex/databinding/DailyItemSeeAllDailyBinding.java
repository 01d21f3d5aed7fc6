/*
 * Entry points that inflate R.layout.daily_item_see_all_daily, or wrap a view already inflated
 * from it, and return its binding. Each overload without a DataBindingComponent forwards to its
 * twin with DataBindingUtil's default component. The twin gives the layout id to DataBindingUtil,
 * which creates the concrete subclass.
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
 * Holds typed references to the views of R.layout.daily_item_see_all_daily. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemSeeAllDailyBinding extends ViewDataBinding {
  /**
   * The count tells the superclass how many observable local fields the subclass tracks.
   */
  protected DailyItemSeeAllDailyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DailyItemSeeAllDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // A null root leaves attachToRoot without effect; a root with false only provides layout
    // params.
    return DataBindingUtil.<DailyItemSeeAllDailyBinding>inflate(inflater, R.layout.daily_item_see_all_daily, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemSeeAllDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Without a parent, the root's XML layout params are dropped.
    return DataBindingUtil.<DailyItemSeeAllDailyBinding>inflate(inflater, R.layout.daily_item_see_all_daily, null, false, bindingComponent);
  }

  public static DailyItemSeeAllDailyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemSeeAllDailyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root view of this layout passes the cast.
    return (DailyItemSeeAllDailyBinding) bind(bindingComponent, view, R.layout.daily_item_see_all_daily);
  }
}
