/*
 * Base binding for item_store_novice_prop that holds nine typed views from that layout and a
 * bindable NovicePropItem. Static factories inflate the layout or bind an existing view through
 * DataBindingUtil, using the default component unless one is passed in. The library builds the
 * concrete subclass, which fills these fields and implements setItem so that a new item reaches
 * the views on the next binding pass.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.item.NovicePropItem;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemStoreNovicePropBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView discountText;

  @NonNull
  public final ImageView hintsIcon;

  @NonNull
  public final ImageView hkIcon;

  @NonNull
  public final RubikTextView productNameText;

  @NonNull
  public final ImageView noAdIcon;

  @NonNull
  public final RubikTextView oldPriceText;

  @NonNull
  public final RubikTextView priceText;

  @NonNull
  public final RubikTextView restTimeText;

  @NonNull
  public final Space spaceView;

  /**
   * Protected so the subclass's setItem can write it; it is read back through getItem.
   */
  @Bindable
  protected NovicePropItem item;

  /**
   * The subclass passes the views in this parameter order, pulling each one from its lookup array
   * by slot number rather than in layout order.
   */
  protected ItemStoreNovicePropBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView discountText, ImageView hintsIcon, ImageView hkIcon,
      RubikTextView productNameText, ImageView noAdIcon, RubikTextView oldPriceText,
      RubikTextView priceText, RubikTextView restTimeText, Space spaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountText = discountText;
    this.hintsIcon = hintsIcon;
    this.hkIcon = hkIcon;
    this.productNameText = productNameText;
    this.noAdIcon = noAdIcon;
    this.oldPriceText = oldPriceText;
    this.priceText = priceText;
    this.restTimeText = restTimeText;
    this.spaceView = spaceView;
  }

  /**
   * The concrete binding stores the item, marks it dirty and requests a rebind.
   */
  public abstract void setItem(@Nullable NovicePropItem item);

  @Nullable
  public NovicePropItem getItem() {
    return item;
  }

  @NonNull
  public static ItemStoreNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // views are also added to it.
    return DataBindingUtil.<ItemStoreNovicePropBinding>inflate(inflater, R.layout.item_store_novice_prop, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreNovicePropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStoreNovicePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // There is no parent and no attachment, so the caller must place the returned root view.
    return DataBindingUtil.<ItemStoreNovicePropBinding>inflate(inflater, R.layout.item_store_novice_prop, null, false, component);
  }

  public static ItemStoreNovicePropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStoreNovicePropBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast only narrows the base-class return type to this binding.
    return (ItemStoreNovicePropBinding)bind(component, view, R.layout.item_store_novice_prop);
  }
}
