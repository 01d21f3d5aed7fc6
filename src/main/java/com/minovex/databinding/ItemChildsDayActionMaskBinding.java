/*
 * Gives typed access to the item_childs_day_action_mask layout through data binding. Every inflate
 * overload ends in DataBindingUtil.inflate with that layout id, and both bind overloads end in
 * ViewDataBinding.bind, so the runtime picks the concrete subclass. No view fields or variables
 * are declared, so a caller gets only the root view and the base binding lifecycle.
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

public abstract class ItemChildsDayActionMaskBinding extends ViewDataBinding {
  /**
   * Only subclasses call this; the local field count sizes the base class's table of observed
   * fields.
   */
  protected ItemChildsDayActionMaskBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemChildsDayActionMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemChildsDayActionMaskBinding>inflate(inflater, R.layout.item_childs_day_action_mask, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChildsDayActionMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root gets no layout params from a
    // container until a caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemChildsDayActionMaskBinding>inflate(inflater, R.layout.item_childs_day_action_mask, null, false, component);
  }

  public static ItemChildsDayActionMaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChildsDayActionMaskBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The layout id tells the runtime which binding to build for the view; the cast holds only for
    // a view inflated from this layout.
    return (ItemChildsDayActionMaskBinding)bind(component, view, R.layout.item_childs_day_action_mask);
  }
}
