/*
 * Wraps the day-action content layout, whose root FrameLayout and one RecyclerView are exposed as
 * fields. Callers either inflate a new tree through the static inflate overloads or wrap an
 * existing one with bind. The overloads without a component argument fill in DataBindingUtil's
 * default component before delegating. Every path names R.layout.item_childs_day_action_content,
 * so the view passed to bind must come from that layout.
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
 * Holds typed references to the views of R.layout.item_childs_day_action_content. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemChildsDayActionContentBinding extends ViewDataBinding {
  /**
   * This is the layout's root view itself, taken from binding slot 0, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final android.widget.FrameLayout rootLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * The concrete subclass passes both views already cast to their types. _localFieldCount tells
   * the base class how many observable fields to watch.
   */
  protected ItemChildsDayActionContentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout rootLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemChildsDayActionContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root lends the new view its layout parameters, and attachToRoot decides whether
    // the view is also added as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil picks the concrete binding from the layout id. The type argument only
    // narrows the returned reference.
    return DataBindingUtil.<ItemChildsDayActionContentBinding>inflate(inflater, R.layout.item_childs_day_action_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemChildsDayActionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent the tree is returned detached, and the caller must add rootLayout to a
    // container itself.
    return DataBindingUtil.<ItemChildsDayActionContentBinding>inflate(inflater, R.layout.item_childs_day_action_content, null, false, bindingComponent);
  }

  public static ItemChildsDayActionContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChildsDayActionContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when view was inflated from this layout, because the layout id chooses
    // which binding is built.
    return (ItemChildsDayActionContentBinding) bind(bindingComponent, view, R.layout.item_childs_day_action_content);
  }
}
