/*
 * Offers the entry points and fields for the dialog_get_rabbit_theme_guide layout: a FrameLayout
 * and four bindings of included layouts. The constructor stores each included binding and then
 * calls setContainedBinding, which makes it the child of this binding, so a rebind it requests
 * goes up to this one and the outer pass drives the inner ones. The inflate and bind overloads
 * build or attach the whole tree through DataBindingUtil, so a caller gets the four inner bindings
 * ready with the outer one.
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
 * Holds typed references to the views of R.layout.dialog_get_rabbit_theme_guide. Every field is final and set once in
 * the constructor.
 */
public abstract class DialogGetRabbitThemeGuideBinding extends ViewDataBinding {
  /**
   * Holds the root view of the layout, as the subclass passes slot 0 here.
   */
  @NonNull
  public final android.widget.FrameLayout contentFrame;

  /**
   * An included layout's binding; its own views are reached through it, not through this class.
   */
  @NonNull
  public final com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBinding btnBinding;

  @NonNull
  public final com.minovex.databinding.IncludeGetRabbitThemeGuideItemBinding itemBinding;

  @NonNull
  public final com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBinding successBinding;

  @NonNull
  public final com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBinding themeTabBinding;

  /**
   * The four included bindings arrive in the order btn, item, success, theme tab; the subclass
   * fills them from slots 1 to 4 in that order.
   */
  protected DialogGetRabbitThemeGuideBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout contentFrame,
      com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBinding btnBinding,
      com.minovex.databinding.IncludeGetRabbitThemeGuideItemBinding itemBinding,
      com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBinding successBinding,
      com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBinding themeTabBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.btnBinding = btnBinding;
    // Each setContainedBinding follows its field assignment, so the child is linked to this
    // binding as soon as it is stored; without it the child would schedule its own passes apart
    // from this one.
    setContainedBinding(this.btnBinding);
    this.itemBinding = itemBinding;
    setContainedBinding(this.itemBinding);
    this.successBinding = successBinding;
    setContainedBinding(this.successBinding);
    this.themeTabBinding = themeTabBinding;
    setContainedBinding(this.themeTabBinding);
  }

  @NonNull
  public static DialogGetRabbitThemeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGetRabbitThemeGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot true the tree, including the four includes, is added
    // to root.
    return DataBindingUtil.<DialogGetRabbitThemeGuideBinding>inflate(inflater, R.layout.dialog_get_rabbit_theme_guide, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogGetRabbitThemeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGetRabbitThemeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the root detached, so its layout_ attributes get no
    // LayoutParams until it is placed.
    return DataBindingUtil.<DialogGetRabbitThemeGuideBinding>inflate(inflater, R.layout.dialog_get_rabbit_theme_guide, null, false, bindingComponent);
  }

  public static DialogGetRabbitThemeGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogGetRabbitThemeGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only for the root view of this same layout.
    return (DialogGetRabbitThemeGuideBinding) bind(bindingComponent, view, R.layout.dialog_get_rabbit_theme_guide);
  }
}
