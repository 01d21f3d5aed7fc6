/*
 * Exposes the day-action header's two id'd children, actionRule and hintAward, typed only as View.
 * The inflate overloads build a new header from R.layout.item_childs_day_action_header, and bind
 * wraps a tree already inflated from it. Overloads without a component argument substitute
 * DataBindingUtil's default component. Callers that need a narrower type than View must cast the
 * fields themselves.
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
 * Holds typed references to the views of R.layout.item_childs_day_action_header. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemChildsDayActionHeaderBinding extends ViewDataBinding {
  /**
   * Declared as plain View, so only View methods, such as click listeners or visibility, are
   * available without a cast.
   */
  @NonNull
  public final android.view.View actionRule;

  @NonNull
  public final android.view.View hintAward;

  /**
   * The subclass supplies both children from binding slots 1 and 2. _localFieldCount gives the
   * number of observable fields to watch.
   */
  protected ItemChildsDayActionHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View actionRule,
      android.view.View hintAward) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRule = actionRule;
    this.hintAward = hintAward;
  }

  @NonNull
  public static ItemChildsDayActionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root lends layout parameters, and attachToRoot true adds the header to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil selects the concrete class by layout id. The type argument only fixes the
    // returned type.
    return DataBindingUtil.<ItemChildsDayActionHeaderBinding>inflate(inflater, R.layout.item_childs_day_action_header, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemChildsDayActionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns a detached header with no container layout parameters.
    return DataBindingUtil.<ItemChildsDayActionHeaderBinding>inflate(inflater, R.layout.item_childs_day_action_header, null, false, bindingComponent);
  }

  public static ItemChildsDayActionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChildsDayActionHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast requires that view was inflated from this header layout, because the id decides the
    // binding built.
    return (ItemChildsDayActionHeaderBinding) bind(bindingComponent, view, R.layout.item_childs_day_action_header);
  }
}
