/*
 * Exposes the six views of the activity_webview layout as typed, non-null fields, including a
 * FrameLayout container and a LoadStatusView, and offers factories that inflate or bind through
 * the data binding library. The library builds the concrete subclass, which passes each view by
 * position into the protected constructor. The overloads without a component use
 * DataBindingUtil.getDefaultComponent() and then delegate.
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
 * Holds typed references to the views of R.layout.activity_webview. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivBack;

  /**
   * A standard ProgressBar from slot 2. Showing its progress and visibility is left to callers.
   */
  @NonNull
  public final android.widget.ProgressBar progress;

  /**
   * Typed as a plain View, so behavior specific to the widget in the layout is reachable only
   * through a cast.
   */
  @NonNull
  public final android.view.View refresh;

  /**
   * The project's own LoadStatusView, bound from the status id. Its behavior is defined in that
   * class.
   */
  @NonNull
  public final com.minovex.performance.widget.LoadStatusView status;

  @NonNull
  public final android.widget.TextView title;

  /**
   * A FrameLayout from slot 6, so children can be added to it at runtime through ViewGroup
   * methods.
   */
  @NonNull
  public final android.widget.FrameLayout webRoot;

  /**
   * Parameters are positional and their types differ, so a reordering fails to compile. The order
   * must still match the subclass's slot table, or its casts throw at runtime.
   */
  protected ActivityWebviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivBack,
      android.widget.ProgressBar progress,
      android.view.View refresh,
      com.minovex.performance.widget.LoadStatusView status,
      android.widget.TextView title,
      android.widget.FrameLayout webRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.progress = progress;
    this.refresh = refresh;
    this.status = status;
    this.title = title;
    this.webRoot = webRoot;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Adds the tree to root only if attachToRoot is true. A null root leaves the layout's root
    // layout params without a parent to resolve against.
    return DataBindingUtil.<ActivityWebviewBinding>inflate(inflater, R.layout.activity_webview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes null and false, so the result is detached and getRoot() must be added to a container.
    return DataBindingUtil.<ActivityWebviewBinding>inflate(inflater, R.layout.activity_webview, null, false, bindingComponent);
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityWebviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast succeeds only for a view inflated from activity_webview.
    return (ActivityWebviewBinding) bind(bindingComponent, view, R.layout.activity_webview);
  }
}
