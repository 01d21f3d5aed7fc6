/*
 * Exposes the fifteen id-bearing child views of R.layout.item_theme_view as public final fields
 * and gives static inflate and bind entry points for the layout. The root ConstraintLayout is not
 * among these fields, because ItemThemeViewBindingImpl keeps it private and puts the click
 * listener on it. Overloads without a DataBindingComponent fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the overload that takes one, so there is
 * one inflate path and one bind path.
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
 * Holds typed references to the views of R.layout.item_theme_view. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemThemeViewBinding extends ViewDataBinding {
  /**
   * This field and the other View-typed fields give callers only View methods, and anything more
   * specific needs a cast.
   */
  @NonNull
  public final android.view.View actionLayout;

  @NonNull
  public final android.widget.ImageView animIcon;

  @NonNull
  public final android.view.View coloringButton;

  @NonNull
  public final android.view.View countdownLayout;

  @NonNull
  public final android.widget.TextView countdownText;

  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.TextView dateText;

  @NonNull
  public final android.view.View dateTitle;

  @NonNull
  public final android.widget.ImageView discountIcon;

  @NonNull
  public final android.widget.ImageView enterIcon;

  @NonNull
  public final android.widget.TextView galleryButton;

  @NonNull
  public final android.widget.TextView nameText;

  @NonNull
  public final android.view.View ownedLayout;

  @NonNull
  public final com.minovex.shimmer.ShimmerFrameLayout shimmerContainer;

  @NonNull
  public final android.widget.TextView tagText;

  /**
   * The parameter order must match ItemThemeViewBindingImpl, which passes bindings[1] to
   * bindings[15] in this sequence. Swapping two entries would fill the wrong field or throw
   * ClassCastException.
   */
  protected ItemThemeViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View actionLayout,
      android.widget.ImageView animIcon,
      android.view.View coloringButton,
      android.view.View countdownLayout,
      android.widget.TextView countdownText,
      android.widget.ImageView coverImage,
      android.widget.TextView dateText,
      android.view.View dateTitle,
      android.widget.ImageView discountIcon,
      android.widget.ImageView enterIcon,
      android.widget.TextView galleryButton,
      android.widget.TextView nameText,
      android.view.View ownedLayout,
      com.minovex.shimmer.ShimmerFrameLayout shimmerContainer,
      android.widget.TextView tagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionLayout = actionLayout;
    this.animIcon = animIcon;
    this.coloringButton = coloringButton;
    this.countdownLayout = countdownLayout;
    this.countdownText = countdownText;
    this.coverImage = coverImage;
    this.dateText = dateText;
    this.dateTitle = dateTitle;
    this.discountIcon = discountIcon;
    this.enterIcon = enterIcon;
    this.galleryButton = galleryButton;
    this.nameText = nameText;
    this.ownedLayout = ownedLayout;
    this.shimmerContainer = shimmerContainer;
    this.tagText = tagText;
  }

  @NonNull
  public static ItemThemeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component. A caller who needs a specific DataBindingComponent uses the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThemeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When root is non-null and attachToRoot is false, root only supplies layout parameters for
    // the inflated view.
    return DataBindingUtil.<ItemThemeViewBinding>inflate(inflater, R.layout.item_theme_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemThemeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThemeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the root's XML layout parameters are not applied until the view is
    // attached.
    return DataBindingUtil.<ItemThemeViewBinding>inflate(inflater, R.layout.item_theme_view, null, false, bindingComponent);
  }

  public static ItemThemeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemThemeViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id picks the binding class, and the cast expects a view tree inflated from
    // item_theme_view.
    return (ItemThemeViewBinding) bind(bindingComponent, view, R.layout.item_theme_view);
  }
}
