/*
 * Base binding for item_store_prop_header that exposes its single titleImage view and the usual
 * inflate and bind factories. The overloads without a component supply DataBindingUtil's default
 * component and forward to the ones that take it. Those pass the layout id to DataBindingUtil so
 * the library creates the concrete subclass.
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

import com.minovex.R;

public abstract class ItemStorePropHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleImage;

  /**
   * The local field count comes from the subclass; the image view is looked up there and only
   * stored here.
   */
  protected ItemStorePropHeaderBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView titleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleImage = titleImage;
  }

  @NonNull
  public static ItemStorePropHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStorePropHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When root is given it supplies layout parameters, and attachToRoot decides whether the new
    // views are added to it.
    return DataBindingUtil.<ItemStorePropHeaderBinding>inflate(inflater, R.layout.item_store_prop_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStorePropHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemStorePropHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemStorePropHeaderBinding>inflate(inflater, R.layout.item_store_prop_header, null, false, component);
  }

  public static ItemStorePropHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemStorePropHeaderBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast narrows the base-class result to this binding type.
    return (ItemStorePropHeaderBinding)bind(component, view, R.layout.item_store_prop_header);
  }
}
