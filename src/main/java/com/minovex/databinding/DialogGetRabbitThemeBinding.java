/*
 * Gives typed access to three views of the dialog_get_rabbit_theme layout: a FrameLayout
 * container, a RubikTextView and a ConstraintLayout. The static inflate methods create a new tree
 * and bindView wraps one that already exists, all through that layout id. The returned instance
 * holds the views as final fields set by the constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogGetRabbitThemeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final RubikTextView textView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Stores the three views as passed. The subclass finds them, and the parent keeps the component,
   * the root and the local field count.
   */
  protected DialogGetRabbitThemeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameContainer, RubikTextView textView,
      ConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.textView = textView;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public static DialogGetRabbitThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGetRabbitThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding made for this layout id is of this type.
    return (DialogGetRabbitThemeBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_get_rabbit_theme, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogGetRabbitThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogGetRabbitThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, so the caller must attach getRoot() itself.
    return (DialogGetRabbitThemeBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_get_rabbit_theme, null, false, bindingComponent);
  }

  public static DialogGetRabbitThemeBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogGetRabbitThemeBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing view inflated from dialog_get_rabbit_theme instead of creating a new one.
    return (DialogGetRabbitThemeBinding)bind(bindingComponent, view, R.layout.dialog_get_rabbit_theme);
  }
}
