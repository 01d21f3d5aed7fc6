/*
 * Wraps the daily month load-more footer, whose single exposed view, loadMoreLayout, is the
 * layout's root FrameLayout. The inflate overloads build a new tree from
 * R.layout.item_daily_month_load_more_footer, and bind wraps an existing one. Overloads without a
 * component argument fill in DataBindingUtil's default component before delegating to the same
 * call.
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
 * Holds typed references to the views of R.layout.item_daily_month_load_more_footer. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemDailyMonthLoadMoreFooterBinding extends ViewDataBinding {
  /**
   * Filled from binding slot 0, so it is the same object as getRoot.
   */
  @NonNull
  public final android.widget.FrameLayout loadMoreLayout;

  /**
   * The subclass passes the root already cast to FrameLayout. _localFieldCount gives the count of
   * observable fields for the base class.
   */
  protected ItemDailyMonthLoadMoreFooterBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout loadMoreLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadMoreLayout = loadMoreLayout;
  }

  @NonNull
  public static ItemDailyMonthLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root provides layout parameters, and attachToRoot decides whether the footer is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDailyMonthLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The layout id picks the concrete binding. The type argument only narrows the result.
    return DataBindingUtil.<ItemDailyMonthLoadMoreFooterBinding>inflate(inflater, R.layout.item_daily_month_load_more_footer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDailyMonthLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDailyMonthLoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The footer is returned detached, so loadMoreLayout has no parent until the caller adds it.
    return DataBindingUtil.<ItemDailyMonthLoadMoreFooterBinding>inflate(inflater, R.layout.item_daily_month_load_more_footer, null, false, bindingComponent);
  }

  public static ItemDailyMonthLoadMoreFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemDailyMonthLoadMoreFooterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast depends on view coming from this layout, since the id chooses the binding built.
    return (ItemDailyMonthLoadMoreFooterBinding) bind(bindingComponent, view, R.layout.item_daily_month_load_more_footer);
  }
}
