/*
 * Holds typed references to the views of item_home_normal_collection_child, including a nested
 * binding for an included image layout, and provides static factories through DataBindingUtil. The
 * factories either inflate the layout or wrap a view already built from it, and DataBindingUtil
 * passes the found views to the protected constructor. The constructor registers homeImage as a
 * contained binding so it joins this binding's rebind cycle. Overloads without a component fall
 * back to the default one.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeNormalCollectionChildBinding extends ViewDataBinding {
  @NonNull
  public final IncludeHomeImageBinding homeImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RubikTextView subtitleRt;

  @NonNull
  public final RubikTextView titleRt;

  /**
   * subtitleRt and titleRt share a type, so their order in the call decides which view each field
   * receives.
   */
  protected ItemHomeNormalCollectionChildBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, IncludeHomeImageBinding homeImage, LinearLayout rootLayout,
      RubikTextView subtitleRt, RubikTextView titleRt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeImage = homeImage;
    // Registers this binding as the container of homeImage, so the include's rebind requests route
    // here and it executes within this binding's pass.
    setContainedBinding(this.homeImage);
    this.rootLayout = rootLayout;
    this.subtitleRt = subtitleRt;
    this.titleRt = titleRt;
  }

  @NonNull
  public static ItemHomeNormalCollectionChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNormalCollectionChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // attachToRoot true adds the view to root; false only borrows root's layout parameters.
    return (ItemHomeNormalCollectionChildBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_normal_collection_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeNormalCollectionChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNormalCollectionChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the root view starts detached.
    return (ItemHomeNormalCollectionChildBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_normal_collection_child, null, false, component);
  }

  public static ItemHomeNormalCollectionChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeNormalCollectionChildBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps an existing view from item_home_normal_collection_child; the cast assumes that layout.
    return (ItemHomeNormalCollectionChildBinding)bind(component, view, R.layout.item_home_normal_collection_child);
  }
}
