/*
 * Binds the item_activities_header layout to typed references for four views: a RubikTextView, two
 * RatioImageViews and a plain View. It also carries one bindable ActivitiesHeaderItem, which
 * subclasses store through setItem and callers read with getItem. The static inflate and bind
 * overloads create a binding or attach one to an existing view. Each overload without a
 * DataBindingComponent delegates with DataBindingUtil.getDefaultComponent(), so every path uses
 * the layout id item_activities_header and casts the result to this type.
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
import com.minovex.business.activities.items.ActivitiesHeaderItem;
import com.minovex.common.widget.RatioImageView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemActivitiesHeaderBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView curPlayerCount;

  @NonNull
  public final RatioImageView headerBg;

  @NonNull
  public final RatioImageView headerBgGif;

  @NonNull
  public final View music;

  /**
   * Stays null until setItem stores an item; getItem returns this field unchanged.
   */
  @Bindable
  protected ActivitiesHeaderItem mItem;

  /**
   * Only stores the four views the subclass passes in; _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ItemActivitiesHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView curPlayerCount, RatioImageView headerBg,
      RatioImageView headerBgGif, View music) {
    super(_bindingComponent, _root, _localFieldCount);
    this.curPlayerCount = curPlayerCount;
    this.headerBg = headerBg;
    this.headerBgGif = headerBgGif;
    this.music = music;
  }

  /**
   * How the item is stored is up to the subclass; getItem only reads mItem.
   */
  public abstract void setItem(@Nullable ActivitiesHeaderItem item);

  @Nullable
  public ActivitiesHeaderItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With a null root the inflated view has no parent to attach to, so attachToRoot takes effect
    // only when root is given.
    return (ItemActivitiesHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemActivitiesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and never attaches, so no parent layout params are applied to the
    // root view.
    return (ItemActivitiesHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_activities_header, null, false, component);
  }

  public static ItemActivitiesHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemActivitiesHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_activities_header; the cast assumes the view came
    // from that layout.
    return (ItemActivitiesHeaderBinding)bind(component, view, R.layout.item_activities_header);
  }
}
