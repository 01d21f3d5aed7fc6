/*
 * Base binding for item_skin_image that exposes five typed views and one bindable ThemeItemView,
 * plus inflate and bind factories that route through DataBindingUtil with either the default or a
 * supplied component. Callers set the item through setItem, which the concrete subclass implements
 * by recording the value in the protected field and scheduling a rebind. getItem reads that field
 * back.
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
import com.minovex.business.library.theme.view.ThemeItemView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemSkinImageBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView btnAction;

  @NonNull
  public final RubikTextView flagText;

  @NonNull
  public final RubikTextView themeBoughtText;

  @NonNull
  public final ImageView themeCoverImage;

  @NonNull
  public final TextView themeNameText;

  @Bindable
  protected ThemeItemView item;

  protected ItemSkinImageBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView btnAction, RubikTextView flagText,
      RubikTextView themeBoughtText, ImageView themeCoverImage, TextView themeNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.flagText = flagText;
    this.themeBoughtText = themeBoughtText;
    this.themeCoverImage = themeCoverImage;
    this.themeNameText = themeNameText;
  }

  /**
   * In the concrete binding this stores the value, sets its dirty bit and requests a rebind.
   */
  public abstract void setItem(@Nullable ThemeItemView item);

  /**
   * Returns null until an item is set, or after null has been set.
   */
  @Nullable
  public ThemeItemView getItem() {
    return item;
  }

  @NonNull
  public static ItemSkinImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSkinImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // root and attachToRoot behave as in LayoutInflater: root gives layout parameters and, when
    // attachToRoot is true, also receives the new views.
    return DataBindingUtil.<ItemSkinImageBinding>inflate(inflater, R.layout.item_skin_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSkinImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSkinImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemSkinImageBinding>inflate(inflater, R.layout.item_skin_image, null, false, component);
  }

  public static ItemSkinImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemSkinImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_skin_image; the cast narrows the base-class return
    // type.
    return (ItemSkinImageBinding)bind(component, view, R.layout.item_skin_image);
  }
}
