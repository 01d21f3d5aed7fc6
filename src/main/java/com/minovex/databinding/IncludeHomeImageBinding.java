/*
 * Holds nine views of a home image layout: images for the cover, a corner and a pick-count icon,
 * plain views named loadingView and progressBar, and four text views for counts and a tag. Each is
 * a public final field assigned once by the constructor in the order the parameters arrive. The
 * static inflate and bind overloads supply the default DataBindingComponent when none is given and
 * route to DataBindingUtil.inflate or ViewDataBinding.bind with R.layout.include_home_image,
 * casting the result to this type.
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
 * Holds typed references to the views of R.layout.include_home_image. Every field is final and set once in
 * the constructor.
 */
public abstract class IncludeHomeImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView cornerImage;

  @NonNull
  public final android.widget.ImageView coverImage;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final android.widget.TextView newCountText;

  @NonNull
  public final android.widget.ImageView pickCountIcon;

  @NonNull
  public final android.widget.TextView pickCountText;

  /**
   * Like loadingView, typed as plain View.
   */
  @NonNull
  public final android.view.View progressBar;

  @NonNull
  public final android.widget.TextView refreshCountText;

  @NonNull
  public final android.widget.TextView tagText;

  protected IncludeHomeImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView cornerImage,
      android.widget.ImageView coverImage,
      android.view.View loadingView,
      android.widget.TextView newCountText,
      android.widget.ImageView pickCountIcon,
      android.widget.TextView pickCountText,
      android.view.View progressBar,
      android.widget.TextView refreshCountText,
      android.widget.TextView tagText) {
    // Parameters arrive in alphabetical field order, which the implementation mirrors with slots 1
    // to 9, so adding a view means changing both lists.
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerImage = cornerImage;
    this.coverImage = coverImage;
    this.loadingView = loadingView;
    this.newCountText = newCountText;
    this.pickCountIcon = pickCountIcon;
    this.pickCountText = pickCountText;
    this.progressBar = progressBar;
    this.refreshCountText = refreshCountText;
    this.tagText = tagText;
  }

  @NonNull
  public static IncludeHomeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeHomeImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<IncludeHomeImageBinding>inflate(inflater, R.layout.include_home_image, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncludeHomeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeHomeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated detached: with a null parent and attachToRoot false the caller must add getRoot()
    // to a container.
    return DataBindingUtil.<IncludeHomeImageBinding>inflate(inflater, R.layout.include_home_image, null, false, bindingComponent);
  }

  public static IncludeHomeImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeHomeImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (IncludeHomeImageBinding) bind(bindingComponent, view, R.layout.include_home_image);
  }
}
