/*
 * Abstract typed handle for the daily-new layout, exposing its four views as final public fields.
 * Static factories either inflate the layout, into a parent or standalone, or wrap an already
 * inflated root view. Each variant without a component passes DataBindingUtil's default component,
 * and all of them end in DataBindingUtil or ViewDataBinding.bind with fragment_daily_new, which
 * selects the concrete subclass.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.performance.widget.LoadStatusView;

public abstract class FragmentDailyNewBinding extends ViewDataBinding {
  /**
   * Root frame of the layout; the subclass fills it from slot 0 of its mapped array.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoadMoreRecyclerView recycleView;

  @NonNull
  public final LoadStatusView statusView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Views arrive already cast by the subclass; the local field count goes to ViewDataBinding for
   * observable tracking.
   */
  protected FragmentDailyNewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, LoadMoreRecyclerView recycleView,
      LoadStatusView statusView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recycleView = recycleView;
    this.statusView = statusView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentDailyNewBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateWithGroupAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDailyNewBinding inflateWithGroupAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent component) {
    // With a parent and attachToParent false, the parent still supplies layout params but the view
    // is not added to it.
    return DataBindingUtil.<FragmentDailyNewBinding>inflate(inflater, com.minovex.R.layout.fragment_daily_new, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentDailyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDailyNewBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // There is no parent, so the root's XML layout params are not resolved against any container.
    return DataBindingUtil.<FragmentDailyNewBinding>inflate(inflater, com.minovex.R.layout.fragment_daily_new, null, false, component);
  }

  public static FragmentDailyNewBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDailyNewBinding bindWithComponent(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds because bind looks up the binding class by this layout id.
    return (FragmentDailyNewBinding)bind(component, view, com.minovex.R.layout.fragment_daily_new);
  }
}
