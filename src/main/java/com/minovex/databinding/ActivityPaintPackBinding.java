/*
 * Gives typed access to the five named views of activity_paint_pack, including a back button, a
 * load-more list, a progress view and a title bar with its text. Static factories produce the
 * binding by inflating R.layout.activity_paint_pack through DataBindingUtil or by wrapping an
 * existing tree. Each path builds the concrete subclass, which passes the found views to the
 * protected constructor here. Overloads without a component use DataBindingUtil's default one.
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
 * Holds typed references to the views of R.layout.activity_paint_pack. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityPaintPackBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView backBtn;

  /**
   * Typed as the project's LoadMoreRecyclerView, so the view in the layout must be that class for
   * the cast to succeed.
   */
  @NonNull
  public final com.minovex.common.adapter.LoadMoreRecyclerView packList;

  @NonNull
  public final android.view.View progressBar;

  @NonNull
  public final android.widget.FrameLayout titleBar;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * The views are expected in slot order, backBtn first and titleText last. Changing the parameter
   * order requires matching the subclass that fills them.
   */
  protected ActivityPaintPackBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView backBtn,
      com.minovex.common.adapter.LoadMoreRecyclerView packList,
      android.view.View progressBar,
      android.widget.FrameLayout titleBar,
      android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.packList = packList;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @NonNull
  public static ActivityPaintPackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component so this path matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPaintPackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root supplies only layout parameters and the tree is returned
    // detached.
    return DataBindingUtil.<ActivityPaintPackBinding>inflate(inflater, R.layout.activity_paint_pack, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPaintPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPaintPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent means the root gets no container layout parameters and must be attached by the
    // caller.
    return DataBindingUtil.<ActivityPaintPackBinding>inflate(inflater, R.layout.activity_paint_pack, null, false, bindingComponent);
  }

  public static ActivityPaintPackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPaintPackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects this layout's binding for the existing view, and the cast narrows the
    // result to this type.
    return (ActivityPaintPackBinding) bind(bindingComponent, view, R.layout.activity_paint_pack);
  }
}
