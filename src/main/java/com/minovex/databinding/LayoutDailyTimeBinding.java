/*
 * Gives callers two routes to a binding for R.layout.layout_daily_time: inflate the layout fresh,
 * or bind a tree already inflated from it. The overloads without a DataBindingComponent substitute
 * DataBindingUtil.getDefaultComponent() and forward, so each route ends in one library call. The
 * concrete subclass that call returns passes the two located TextViews to the protected
 * constructor.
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
 * Holds typed references to the views of R.layout.layout_daily_time. Every field is final and set once in
 * the constructor.
 */
public abstract class LayoutDailyTimeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTime;

  @NonNull
  public final android.widget.TextView tvTimeTip;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the two views
   * arrive already found in the inflated tree.
   */
  protected LayoutDailyTimeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvTime,
      android.widget.TextView tvTimeTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = tvTime;
    this.tvTimeTip = tvTimeTip;
  }

  @NonNull
  public static LayoutDailyTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; the inflated tree is added to root only when attachToRoot is true.
   */
  @NonNull
  public static LayoutDailyTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutDailyTimeBinding>inflate(inflater, R.layout.layout_daily_time, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutDailyTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDailyTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false leaves the tree detached, so the caller must place
    // getRoot() in a container itself.
    return DataBindingUtil.<LayoutDailyTimeBinding>inflate(inflater, R.layout.layout_daily_time, null, false, bindingComponent);
  }

  public static LayoutDailyTimeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutDailyTimeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutDailyTimeBinding) bind(bindingComponent, view, R.layout.layout_daily_time);
  }
}
