/*
 * Exposes the views of item_currency, a primary text, an icon and a secondary text, plus one
 * bindable variable, item, holding a CurrencyItem. Callers set item through setItem, which is left
 * to a subclass; getItem returns whatever is stored in the field. The inflate and bind overloads
 * pass the layout id to the runtime, which builds that subclass.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.item.CurrencyItem;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemCurrencyBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView primaryText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RubikTextView secondaryText;

  /**
   * Protected so the subclass's setItem can write it; it stays null until something assigns it.
   */
  @Bindable
  protected CurrencyItem item;

  protected ItemCurrencyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RubikTextView primaryText, ImageView icon, RubikTextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.icon = icon;
    this.secondaryText = secondaryText;
  }

  /**
   * Accepts null, so a caller can clear the item; what the views show then depends on the
   * subclass.
   */
  public abstract void setItem(@Nullable CurrencyItem item);

  @Nullable
  public CurrencyItem getItem() {
    return item;
  }

  @NonNull
  public static ItemCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemCurrencyBinding>inflate(inflater, R.layout.item_currency, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemCurrencyBinding>inflate(inflater, R.layout.item_currency, null, false, component);
  }

  public static ItemCurrencyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCurrencyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ItemCurrencyBinding)bind(component, view, R.layout.item_currency);
  }
}
