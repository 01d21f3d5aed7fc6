/*
 * Binds the item_activities_content layout to typed references for six views: two text views, an
 * ImageView, two plain Views and a RecyclerView. A subclass passes these views into the
 * constructor, and they are kept in public final fields. The static inflate and bind overloads
 * either create a binding or attach one to a view already inflated from that layout. Each overload
 * without a DataBindingComponent delegates to its fuller twin with
 * DataBindingUtil.getDefaultComponent(), so every path uses the same layout id and casts the
 * result to this type.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemActivitiesContentBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView desc;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final RubikTextView name;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only stores what the subclass passes in, so each argument must be the view meant for its
   * field; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ItemActivitiesContentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView desc, ImageView dot, View line1, View line2,
      RubikTextView name, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.dot = dot;
    this.line1 = line1;
    this.line2 = line2;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ItemActivitiesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With a null root the inflated view has no parent to attach to, so attachToRoot takes effect
    // only when root is given.
    return (ItemActivitiesContentBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and never attaches, so no parent layout params are applied to the
    // root view.
    return (ItemActivitiesContentBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_content, null, false, component);
  }

  public static ItemActivitiesContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemActivitiesContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_activities_content; the cast assumes the view came
    // from that layout.
    return (ItemActivitiesContentBinding)bind(component, view, R.layout.item_activities_content);
  }
}
