/*
 * Binds the item_activities_footer layout to its two RatioImageView views. It also carries one
 * bindable ActivitiesFooterItem, which subclasses store through setItem and callers read back with
 * getItem. The static inflate and bind overloads create a binding or attach one to an existing
 * view. Each overload without a DataBindingComponent delegates with
 * DataBindingUtil.getDefaultComponent(), so every path uses the same layout id and casts the
 * result to this type.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.activities.items.ActivitiesFooterItem;
import com.minovex.common.widget.RatioImageView;

public abstract class ItemActivitiesFooterBinding extends ViewDataBinding {
  @NonNull
  public final RatioImageView bg;

  @NonNull
  public final RatioImageView bgGif;

  /**
   * Stays null until setItem stores an item; getItem returns this field as is.
   */
  @Bindable
  protected ActivitiesFooterItem mItem;

  /**
   * Only stores the two views the subclass passes in; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ItemActivitiesFooterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RatioImageView bg, RatioImageView bgGif) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.bgGif = bgGif;
  }

  /**
   * How the item is stored is up to the subclass; getItem only reads mItem.
   */
  public abstract void setItem(@Nullable ActivitiesFooterItem item);

  @Nullable
  public ActivitiesFooterItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With a null root the inflated view has no parent to attach to, so attachToRoot takes effect
    // only when root is given.
    return (ItemActivitiesFooterBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and never attaches, so no parent layout params are applied to the
    // root view.
    return (ItemActivitiesFooterBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_footer, null, false, component);
  }

  public static ItemActivitiesFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemActivitiesFooterBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_activities_footer; the cast assumes the view came
    // from that layout.
    return (ItemActivitiesFooterBinding)bind(component, view, R.layout.item_activities_footer);
  }
}
