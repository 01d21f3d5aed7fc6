/*
 * Abstract typed handle for the home layout, with five views as final public fields, including the
 * root FrameLayout as rootLayout. Static factories either inflate fragment_home, into a parent or
 * standalone, or bind an existing root view. When no component is given they use DataBindingUtil's
 * default component. DataBindingUtil picks the concrete subclass that casts and assigns the views.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.home.view.HomeBgImageView;
import com.minovex.common.widget.FixedGifProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final HomeBgImageView homeBgImage;

  @NonNull
  public final RecyclerView homeRecycler;

  @NonNull
  public final FixedGifProgressBar loadingProgressBar;

  /**
   * The subclass fills this from slot 0, the root of the layout.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final RubikTextView tagText;

  /**
   * Each field is assigned once and is final, so later code cannot swap a view out.
   */
  protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HomeBgImageView homeBgImage, RecyclerView homeRecycler,
      FixedGifProgressBar loadingProgressBar, FrameLayout rootLayout, RubikTextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeBgImage = homeBgImage;
    this.homeRecycler = homeRecycler;
    this.loadingProgressBar = loadingProgressBar;
    this.rootLayout = rootLayout;
    this.tagText = tagText;
  }

  @NonNull
  public static FragmentHomeBinding inflateWithGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root view is added to parent during inflation.
    return inflateWithGroupAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflateWithGroupAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, com.minovex.R.layout.fragment_home, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with the default component.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, com.minovex.R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentHomeBinding bindWithComponent(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Expects the root view of fragment_home, and the result is cast to this type.
    return (FragmentHomeBinding)bind(component, view, com.minovex.R.layout.fragment_home);
  }
}
