/*
 * Gives typed, non-null access to the six views of the activity_virtual layout, and provides
 * inflate and bind factories that route through the data binding library. The library creates the
 * concrete subclass, which collects the views by id and passes them to the protected constructor
 * in declaration order. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and then delegate to the longer forms.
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
 * Holds typed references to the views of R.layout.activity_virtual. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityVirtualBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View bgView;

  /**
   * Typed as TextView, not Button, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final android.widget.TextView btnConfirm;

  /**
   * The one ImageView in this layout, bound from the iv_close id in slot 3.
   */
  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Plain View from slot 4. Showing or hiding it is left to callers.
   */
  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final android.widget.TextView tvSubTitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Arguments are matched by position. bgView and loadingView share the View type, and the three
   * TextViews share theirs, so a reordered call still compiles but binds the wrong views.
   */
  protected ActivityVirtualBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View bgView,
      android.widget.TextView btnConfirm,
      android.widget.ImageView ivClose,
      android.view.View loadingView,
      android.widget.TextView tvSubTitle,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.btnConfirm = btnConfirm;
    this.ivClose = ivClose;
    this.loadingView = loadingView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityVirtualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVirtualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the new tree is added to root. With a null root, the root layout
    // params from the layout file have no parent to be resolved against.
    return DataBindingUtil.<ActivityVirtualBinding>inflate(inflater, R.layout.activity_virtual, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityVirtualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller places getRoot() where it is
    // needed.
    return DataBindingUtil.<ActivityVirtualBinding>inflate(inflater, R.layout.activity_virtual, null, false, bindingComponent);
  }

  public static ActivityVirtualBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVirtualBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from activity_virtual. The cast fails for a view from any
    // other layout.
    return (ActivityVirtualBinding) bind(bindingComponent, view, R.layout.activity_virtual);
  }
}
