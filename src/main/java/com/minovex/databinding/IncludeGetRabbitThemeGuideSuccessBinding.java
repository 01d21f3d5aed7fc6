/*
 * Holds four views of a layout: the root ConstraintLayout, an image, a Lottie animation view and a
 * RubikTextView, each fixed once by the constructor. Its static inflate and bind overloads pick
 * the default DataBindingComponent when none is given and route to DataBindingUtil or
 * ViewDataBinding.bind with R.layout.include_get_rabbit_theme_guide_success, casting the result to
 * this type.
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
 * Holds typed references to the views of R.layout.include_get_rabbit_theme_guide_success. Every field is final and set once in
 * the constructor.
 */
public abstract class IncludeGetRabbitThemeGuideSuccessBinding extends ViewDataBinding {
  /**
   * Root view of the layout; the implementation class passes slot 0 of its bindings array here
   * rather than keeping a separate root field.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout guideLayout;

  @NonNull
  public final android.widget.ImageView guideImage;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView lottie;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView nextButton;

  protected IncludeGetRabbitThemeGuideSuccessBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout guideLayout,
      android.widget.ImageView guideImage,
      com.airbnb.lottie.LottieAnimationView lottie,
      com.minovex.ui.widget.RubikTextView nextButton) {
    // The superclass is set up before the view fields; the fields are final, so this constructor
    // is the only place they can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideLayout = guideLayout;
    this.guideImage = guideImage;
    this.lottie = lottie;
    this.nextButton = nextButton;
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<IncludeGetRabbitThemeGuideSuccessBinding>inflate(inflater, R.layout.include_get_rabbit_theme_guide_success, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
    // container itself.
    return DataBindingUtil.<IncludeGetRabbitThemeGuideSuccessBinding>inflate(inflater, R.layout.include_get_rabbit_theme_guide_success, null, false, bindingComponent);
  }

  public static IncludeGetRabbitThemeGuideSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static IncludeGetRabbitThemeGuideSuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the binding that ViewDataBinding.bind produces for this layout id extends
    // this class.
    return (IncludeGetRabbitThemeGuideSuccessBinding) bind(bindingComponent, view, R.layout.include_get_rabbit_theme_guide_success);
  }
}
