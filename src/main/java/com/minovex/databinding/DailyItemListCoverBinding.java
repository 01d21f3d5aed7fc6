/*
 * Exposes the coverList RecyclerView and the titleBar binding of daily_item_list_cover. Its
 * inflate and bind overloads all route to that layout through DataBindingUtil. titleBar is a
 * nested DailyItemTitleHomeBinding that the constructor registers as contained, so its rebind
 * requests are handled through this binding. The default DataBindingComponent is used whenever the
 * caller gives none.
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
 * Holds typed references to the views of R.layout.daily_item_list_cover. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemListCoverBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView coverList;

  @NonNull
  public final com.minovex.databinding.DailyItemTitleHomeBinding titleBar;

  /**
   * DailyItemListCoverBindingImpl passes 1 as the local field count, which is the slot it uses to
   * watch titleBar.
   */
  protected DailyItemListCoverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView coverList,
      com.minovex.databinding.DailyItemTitleHomeBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverList = coverList;
    this.titleBar = titleBar;
    // Needs titleBar to be assigned first, because it links that stored binding to this one.
    setContainedBinding(this.titleBar);
  }

  @NonNull
  public static DailyItemListCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, layout parameters come from root, but the view is not added to it.
    return DataBindingUtil.<DailyItemListCoverBinding>inflate(inflater, R.layout.daily_item_list_cover, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemListCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must add the returned root view.
    return DataBindingUtil.<DailyItemListCoverBinding>inflate(inflater, R.layout.daily_item_list_cover, null, false, bindingComponent);
  }

  public static DailyItemListCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemListCoverBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view came from R.layout.daily_item_list_cover.
    return (DailyItemListCoverBinding) bind(bindingComponent, view, R.layout.daily_item_list_cover);
  }
}
