/*
 * Wraps the one recyclerView of R.layout.activity_skin_list in a typed binding and provides
 * inflate and bind factories, all of which resolve through DataBindingUtil with that layout id.
 * Overloads lacking a component use DataBindingUtil.getDefaultComponent().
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
 * Holds typed references to the views of R.layout.activity_skin_list. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivitySkinListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected ActivitySkinListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    // The base class receives the root view and the number of observed local fields before the
    // recyclerView reference is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivitySkinListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySkinListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Passes attachToRoot through; when true, the new view is also added to root.
    return DataBindingUtil.<ActivitySkinListBinding>inflate(inflater, R.layout.activity_skin_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySkinListBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySkinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attaching, leaving the caller to place the root view.
    return DataBindingUtil.<ActivitySkinListBinding>inflate(inflater, R.layout.activity_skin_list, null, false, bindingComponent);
  }

  public static ActivitySkinListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySkinListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an activity_skin_list inflation for this cast to hold.
    return (ActivitySkinListBinding) bind(bindingComponent, view, R.layout.activity_skin_list);
  }
}
