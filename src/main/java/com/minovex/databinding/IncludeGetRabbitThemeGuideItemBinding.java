/*
 * Gives typed access to the six identified views of layout include_get_rabbit_theme_guide_item.
 * These are a UserGuideView, an ImageView, a LottieAnimationView, the root ConstraintLayout, a
 * FrameLayout and a text view. Every inflate overload ends in DataBindingUtil.inflate with that
 * layout id. The bind overloads wrap a view already inflated from it. A subclass locates the views
 * and hands them to the constructor, which sets each final field once. Overloads without a
 * DataBindingComponent use DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;
import com.minovex.ui.widget.UserGuideView;

public abstract class IncludeGetRabbitThemeGuideItemBinding extends ViewDataBinding {
  @NonNull
  public final UserGuideView guideView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Refers to the same view as the binding root, so callers can use it without casting getRoot().
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RubikTextView textView;

  /**
   * Stores the six views a subclass found in the layout, in parameter order; none may be null, and
   * _localFieldCount is the number of observable objects ViewDataBinding tracks.
   */
  protected IncludeGetRabbitThemeGuideItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, UserGuideView guideView, ImageView imageView,
      LottieAnimationView lottieView, ConstraintLayout rootLayout, FrameLayout frameLayout,
      RubikTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideView = guideView;
    this.imageView = imageView;
    this.lottieView = lottieView;
    this.rootLayout = rootLayout;
    this.frameLayout = frameLayout;
    this.textView = textView;
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static IncludeGetRabbitThemeGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (IncludeGetRabbitThemeGuideItemBinding) DataBindingUtil.inflate(inflater,
        R.layout.include_get_rabbit_theme_guide_item, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view is detached and the
   * caller must add it.
   */
  @NonNull
  public static IncludeGetRabbitThemeGuideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (IncludeGetRabbitThemeGuideItemBinding) DataBindingUtil.inflate(inflater,
        R.layout.include_get_rabbit_theme_guide_item, null, false, component);
  }

  public static IncludeGetRabbitThemeGuideItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from include_get_rabbit_theme_guide_item; the layout id lets the
   * library build or return the matching binding, which the cast relies on.
   */
  public static IncludeGetRabbitThemeGuideItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (IncludeGetRabbitThemeGuideItemBinding)bind(bindingComponent, view, R.layout.include_get_rabbit_theme_guide_item);
  }
}
