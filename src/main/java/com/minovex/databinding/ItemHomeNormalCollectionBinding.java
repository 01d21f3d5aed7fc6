/*
 * Holds typed references to the five views of item_home_normal_collection and offers static
 * factories that inflate the layout or wrap an existing view built from it. DataBindingUtil does
 * the inflating and view lookup, creates the concrete subclass and hands the views to the
 * protected constructor. Overloads that take no component forward the default one, and overloads
 * that take no parent produce a detached view. bind works on a view that already exists and does
 * no inflating.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeNormalCollectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView refreshIv;

  @NonNull
  public final RecyclerView planList;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RubikTextView subtitleRt;

  @NonNull
  public final RubikTextView titleRt;

  /**
   * Arguments are stored by position, and subtitleRt and titleRt have the same type, so swapping
   * them compiles silently and mixes up the two text views.
   */
  protected ItemHomeNormalCollectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView refreshIv, RecyclerView planList, LinearLayout rootLayout,
      RubikTextView subtitleRt, RubikTextView titleRt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshIv = refreshIv;
    this.planList = planList;
    this.rootLayout = rootLayout;
    this.subtitleRt = subtitleRt;
    this.titleRt = titleRt;
  }

  @NonNull
  public static ItemHomeNormalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNormalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true the view is added to root; when false, root may be null and only
    // supplies layout parameters.
    return (ItemHomeNormalCollectionBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_normal_collection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeNormalCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNormalCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes null and false, so the result has no parent and no parent layout parameters.
    return (ItemHomeNormalCollectionBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_normal_collection, null, false, component);
  }

  public static ItemHomeNormalCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeNormalCollectionBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Looks up or creates the binding for a view inflated from item_home_normal_collection; the
    // cast assumes that layout.
    return (ItemHomeNormalCollectionBinding)bind(component, view, R.layout.item_home_normal_collection);
  }
}
