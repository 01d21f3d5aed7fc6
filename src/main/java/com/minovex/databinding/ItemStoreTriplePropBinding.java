/*
 * Exposes the price text view of the item_store_triple_prop layout and holds the TriplePropItem
 * that feeds it. The inflate overloads create the tree through DataBindingUtil, and the bind
 * overloads wrap an existing one. Each shorter overload supplies the default binding component.
 * The item is read through getItem and written only through the abstract setItem, whose subclass
 * implementation marks the binding dirty.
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

/**
 * Holds typed references to the views of R.layout.item_store_triple_prop. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemStoreTriplePropBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView price;

  @Bindable
  protected com.minovex.business.cnstore.item.TriplePropItem item;

  /**
   * price must be the view found inside _root; the item starts as null until setItem is called.
   */
  protected ItemStoreTriplePropBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.price = price;
  }

  @NonNull
  public static ItemStoreTriplePropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true and a non-null root the tree is added under root; otherwise root only
   * shapes layout parameters.
   */
  @NonNull
  public static ItemStoreTriplePropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemStoreTriplePropBinding>inflate(inflater, R.layout.item_store_triple_prop, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemStoreTriplePropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached with no parent, leaving attachment to the caller.
   */
  @NonNull
  public static ItemStoreTriplePropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemStoreTriplePropBinding>inflate(inflater, R.layout.item_store_triple_prop, null, false, bindingComponent);
  }

  public static ItemStoreTriplePropBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps already inflated views; the cast assumes view came from this layout.
   */
  public static ItemStoreTriplePropBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ItemStoreTriplePropBinding) bind(bindingComponent, view, R.layout.item_store_triple_prop);
  }

  /**
   * Returns the last value given to setItem, or null if setItem has not been called.
   */
  @Nullable
  public com.minovex.business.cnstore.item.TriplePropItem getItem() {
    return item;
  }

  /**
   * Implementations store the item and schedule a pass that reapplies it to the views.
   */
  public abstract void setItem(@Nullable com.minovex.business.cnstore.item.TriplePropItem item);
}
