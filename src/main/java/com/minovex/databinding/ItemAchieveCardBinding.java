/*
 * Holds three views of the item_achieve_card layout: a RecyclerView, a plain View and a
 * LinearLayout, each fixed once by the constructor. The static inflate and bind overloads supply
 * the default DataBindingComponent when none is given and delegate to DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.item_achieve_card, casting the result to this type.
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
 * Holds typed references to the views of R.layout.item_achieve_card. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemAchieveCardBinding extends ViewDataBinding {
  /**
   * Only the reference is held; this class sets nothing on the RecyclerView.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView achieveRecycler;

  @NonNull
  public final android.view.View lineView;

  @NonNull
  public final android.widget.LinearLayout periodsLayout;

  protected ItemAchieveCardBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView achieveRecycler,
      android.view.View lineView,
      android.widget.LinearLayout periodsLayout) {
    // The superclass is set up first, then the three final fields in parameter order; they can be
    // assigned nowhere else.
    super(_bindingComponent, _root, _localFieldCount);
    this.achieveRecycler = achieveRecycler;
    this.lineView = lineView;
    this.periodsLayout = periodsLayout;
  }

  @NonNull
  public static ItemAchieveCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns null when no default component was installed;
    // the four-argument overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchieveCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemAchieveCardBinding>inflate(inflater, R.layout.item_achieve_card, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemAchieveCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAchieveCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemAchieveCardBinding>inflate(inflater, R.layout.item_achieve_card, null, false, bindingComponent);
  }

  public static ItemAchieveCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAchieveCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding made for this layout id extends this class.
    return (ItemAchieveCardBinding) bind(bindingComponent, view, R.layout.item_achieve_card);
  }
}
