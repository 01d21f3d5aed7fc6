/*
 * Base binding for item_store_single_prop that holds five typed views and a bindable
 * SinglePropItem. Static inflate overloads create the layout through DataBindingUtil, with or
 * without a parent and with the default or a given component, and bind wraps a view already
 * inflated from it. In each case the library builds the concrete subclass, which fills these
 * fields through the protected constructor and implements setItem.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.item.SinglePropItem;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemStoreSinglePropBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RubikTextView titleText;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final RubikTextView priceText;

  @NonNull
  public final TextView descriptionText;

  @Bindable
  protected SinglePropItem item;

  protected ItemStoreSinglePropBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView iconImage, RubikTextView titleText, ImageView tagImage,
      RubikTextView priceText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.tagImage = tagImage;
    this.priceText = priceText;
    this.descriptionText = descriptionText;
  }

  /**
   * Left to the concrete binding, which holds the logic that moves item data into the views.
   */
  public abstract void setItem(@Nullable SinglePropItem item);

  /**
   * Returns null until an item is set, or after null has been set.
   */
  @Nullable
  public SinglePropItem getItem() {
    return item;
  }

  @NonNull
  public static ItemStoreSinglePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreSinglePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemStoreSinglePropBinding>inflate(inflater, R.layout.item_store_single_prop, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreSinglePropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreSinglePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation: there is no parent and no attachment, so the caller places the returned
    // root.
    return DataBindingUtil.<ItemStoreSinglePropBinding>inflate(inflater, R.layout.item_store_single_prop, null, false, component);
  }

  public static ItemStoreSinglePropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreSinglePropBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast narrows the base-class result to this type.
    return (ItemStoreSinglePropBinding)bind(component, view, R.layout.item_store_single_prop);
  }
}
