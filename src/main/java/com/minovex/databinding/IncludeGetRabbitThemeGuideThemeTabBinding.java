/*
 * Holds four views of a theme-tab guide layout: the root ConstraintLayout, a UserGuideView, an
 * image and a Lottie animation view, each fixed once by the constructor. Static inflate overloads
 * supply DataBindingUtil's default component when none is passed and delegate to
 * DataBindingUtil.inflate with R.layout.include_get_rabbit_theme_guide_theme_tab; the bind
 * overloads do the same through ViewDataBinding.bind and cast the result.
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
 * Holds typed references to the views of R.layout.include_get_rabbit_theme_guide_theme_tab. Every field is final and set once in
 * the constructor.
 */
public abstract class IncludeGetRabbitThemeGuideThemeTabBinding extends ViewDataBinding {
  /**
   * The layout's root; the implementation hands slot 0 straight to this field instead of keeping a
   * private root field.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout guideLayout;

  /**
   * Typed as UserGuideView, so a layout change to another view class would break the cast in the
   * implementation's constructor.
   */
  @NonNull
  public final com.minovex.ui.widget.UserGuideView guideArea;

  @NonNull
  public final android.widget.ImageView guideImage;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottie;

  protected IncludeGetRabbitThemeGuideThemeTabBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout guideLayout,
      com.minovex.ui.widget.UserGuideView guideArea,
      android.widget.ImageView guideImage,
      com.airbnb.lottie.LottieAnimationView lottie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideLayout = guideLayout;
    this.guideArea = guideArea;
    this.guideImage = guideImage;
    this.lottie = lottie;
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideThemeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root, which must then be non-null; with
    // false the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideThemeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<IncludeGetRabbitThemeGuideThemeTabBinding>inflate(inflater, R.layout.include_get_rabbit_theme_guide_theme_tab, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideThemeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideThemeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<IncludeGetRabbitThemeGuideThemeTabBinding>inflate(inflater, R.layout.include_get_rabbit_theme_guide_theme_tab, null, false, bindingComponent);
  }

  public static IncludeGetRabbitThemeGuideThemeTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeGetRabbitThemeGuideThemeTabBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding created for this layout id is a subclass of this type.
    return (IncludeGetRabbitThemeGuideThemeTabBinding) bind(bindingComponent, view, R.layout.include_get_rabbit_theme_guide_theme_tab);
  }
}
