/*
 * Entry points that inflate R.layout.daily_item_see_all_cover, or wrap a view already inflated
 * from it, and return its binding. Overloads with no DataBindingComponent forward to the matching
 * one using DataBindingUtil's default component. That overload hands the layout id to
 * DataBindingUtil, which builds the concrete subclass.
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
 * Holds typed references to the views of R.layout.daily_item_see_all_cover. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemSeeAllCoverBinding extends ViewDataBinding {
  /**
   * The count is how many observable local fields the subclass watches.
   */
  protected DailyItemSeeAllCoverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DailyItemSeeAllCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a null root, attachToRoot does nothing; with a root and false, the root only supplies
    // layout params.
    return DataBindingUtil.<DailyItemSeeAllCoverBinding>inflate(inflater, R.layout.daily_item_see_all_cover, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemSeeAllCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemSeeAllCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the layout params on the root in XML are not applied.
    return DataBindingUtil.<DailyItemSeeAllCoverBinding>inflate(inflater, R.layout.daily_item_see_all_cover, null, false, bindingComponent);
  }

  public static DailyItemSeeAllCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemSeeAllCoverBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view should be this layout's root, otherwise the cast fails.
    return (DailyItemSeeAllCoverBinding) bind(bindingComponent, view, R.layout.daily_item_see_all_cover);
  }
}
