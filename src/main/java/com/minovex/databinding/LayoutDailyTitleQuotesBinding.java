/*
 * Entry points for a binding of R.layout.layout_daily_title_quotes. The binding exposes no views
 * or variables, so the only view reached through it is the root from getRoot(). Each overload
 * without a DataBindingComponent forwards with DataBindingUtil's default component. The full
 * overloads call the library once, and it returns the concrete subclass.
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
 * Holds typed references to the views of R.layout.layout_daily_title_quotes. Every field is final and set once in
 * the constructor.
 */
public abstract class LayoutDailyTitleQuotesBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because this binding holds no id-mapped views.
   */
  protected LayoutDailyTitleQuotesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutDailyTitleQuotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the inflated tree to root; root may be null, in which case nothing is
   * attached.
   */
  @NonNull
  public static LayoutDailyTitleQuotesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutDailyTitleQuotesBinding>inflate(inflater, R.layout.layout_daily_title_quotes, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutDailyTitleQuotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static LayoutDailyTitleQuotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutDailyTitleQuotesBinding>inflate(inflater, R.layout.layout_daily_title_quotes, null, false, bindingComponent);
  }

  public static LayoutDailyTitleQuotesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works on a tree already inflated from this layout; the result is cast to this binding type.
   */
  public static LayoutDailyTitleQuotesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutDailyTitleQuotesBinding) bind(bindingComponent, view, R.layout.layout_daily_title_quotes);
  }
}
