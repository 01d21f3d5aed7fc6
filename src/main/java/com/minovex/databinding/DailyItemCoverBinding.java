/*
 * Gives callers typed access to the four views of the daily_item_cover layout and the static ways
 * to obtain a binding for it. Each inflate and bind overload ends in DataBindingUtil or the base
 * bind with R.layout.daily_item_cover, and fills in the default DataBindingComponent when the
 * caller passes none. A concrete subclass looks up the views and hands them to the protected
 * constructor, which stores each one once.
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
 * Holds typed references to the views of R.layout.daily_item_cover. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemCoverBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final android.widget.TextView topicText;

  /**
   * Receives views already found in the inflated tree. The local field count sets how many
   * observed fields the base class tracks, and DailyItemCoverBindingImpl passes 0.
   */
  protected DailyItemCoverBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView coverImage,
      android.widget.TextView labelText,
      android.view.View loadingView,
      android.widget.TextView topicText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.labelText = labelText;
    this.loadingView = loadingView;
    this.topicText = topicText;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller adds the view
   * itself.
   */
  @NonNull
  public static DailyItemCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // A null bindingComponent is permitted and is passed through as is.
    return DataBindingUtil.<DailyItemCoverBinding>inflate(inflater, R.layout.daily_item_cover, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // There is no parent, so the root's XML layout parameters are not resolved against any
    // container.
    return DataBindingUtil.<DailyItemCoverBinding>inflate(inflater, R.layout.daily_item_cover, null, false, bindingComponent);
  }

  public static DailyItemCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemCoverBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from R.layout.daily_item_cover.
    return (DailyItemCoverBinding) bind(bindingComponent, view, R.layout.daily_item_cover);
  }
}
