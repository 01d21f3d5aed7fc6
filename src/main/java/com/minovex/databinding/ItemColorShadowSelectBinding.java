/*
 * Exposes the two image views of item_color_shadow_select, shadowBackground and
 * shadowSelectBackground, to callers. The constructor stores the views a subclass passes in, and
 * the inflate and bind overloads pass the layout id to the runtime, which builds the concrete
 * subclass. There are no variables, so callers set the images themselves.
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

public abstract class ItemColorShadowSelectBinding extends ViewDataBinding {
  /**
   * Field names differ from the layout ids; the subclass maps each id to its field.
   */
  @NonNull
  public final ImageView shadowBackground;

  @NonNull
  public final ImageView shadowSelectBackground;

  protected ItemColorShadowSelectBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView shadowBackground, ImageView shadowSelectBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shadowBackground = shadowBackground;
    this.shadowSelectBackground = shadowSelectBackground;
  }

  @NonNull
  public static ItemColorShadowSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemColorShadowSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // A parent, when given, supplies layout params; attachToRoot true also adds the inflated root
    // to it.
    return DataBindingUtil.<ItemColorShadowSelectBinding>inflate(inflater, R.layout.item_color_shadow_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColorShadowSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemColorShadowSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemColorShadowSelectBinding>inflate(inflater, R.layout.item_color_shadow_select, null, false, component);
  }

  public static ItemColorShadowSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemColorShadowSelectBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from item_color_shadow_select.
    return (ItemColorShadowSelectBinding)bind(component, view, R.layout.item_color_shadow_select);
  }
}
