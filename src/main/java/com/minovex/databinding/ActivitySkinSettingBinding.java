/*
 * Declares the cancel view, icon ImageView and settingSkin TextView of
 * R.layout.activity_skin_setting and the static factories for this binding. The inflate overloads
 * differ only in parent, attach flag and component, and each ends in DataBindingUtil.inflate with
 * the layout id. bind attaches to a view that was already inflated. Missing components default to
 * DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

/**
 * Holds typed references to the views of R.layout.activity_skin_setting. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivitySkinSettingBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View cancel;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView settingSkin;

  protected ActivitySkinSettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View cancel,
      android.widget.ImageView icon,
      android.widget.TextView settingSkin) {
    // The count of observed local fields goes to the base class, and the three view references are
    // then fixed for the binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.icon = icon;
    this.settingSkin = settingSkin;
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The returned binding's root is the inflated layout root, even when attachToRoot adds it into
    // root.
    return DataBindingUtil.<ActivitySkinSettingBinding>inflate(inflater, R.layout.activity_skin_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the overload that takes a component, using the default one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySkinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Detached inflation: no parent, nothing attached.
    return DataBindingUtil.<ActivitySkinSettingBinding>inflate(inflater, R.layout.activity_skin_setting, null, false, bindingComponent);
  }

  public static ActivitySkinSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySkinSettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Relies on the view carrying this layout's tag from inflation.
    return (ActivitySkinSettingBinding) bind(bindingComponent, view, R.layout.activity_skin_setting);
  }
}
