/*
 * Gives typed access to the four views of layout include_get_rabbit_theme_guide_btn, including its
 * root ConstraintLayout, which, unlike some sibling bindings, is a public field here. The fields
 * are an ImageView, a LottieAnimationView, the root and a text view, each set once by the subclass
 * constructor. Every inflate overload ends in DataBindingUtil.inflate with that layout id. The
 * bind overloads wrap a view already inflated from it. Missing components are replaced by
 * DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class IncludeGetRabbitThemeGuideBtnBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pointerIv;

  @NonNull
  public final LottieAnimationView ringLav;

  /**
   * Refers to the same view as the binding's root, so code can reach it without going through
   * getRoot() and casting.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RubikTextView signInTv;

  /**
   * Stores the views a subclass resolved from the layout; all four are final and non-null.
   */
  protected IncludeGetRabbitThemeGuideBtnBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView pointerIv, LottieAnimationView ringLav,
      ConstraintLayout rootLayout, RubikTextView signInTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pointerIv = pointerIv;
    this.ringLav = ringLav;
    this.rootLayout = rootLayout;
    this.signInTv = signInTv;
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the view is added to root during inflation; otherwise root only
   * provides layout params.
   */
  @NonNull
  public static IncludeGetRabbitThemeGuideBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (IncludeGetRabbitThemeGuideBtnBinding) DataBindingUtil.inflate(inflater,
        R.layout.include_get_rabbit_theme_guide_btn, root, attachToRoot, component);
  }

  @NonNull
  public static IncludeGetRabbitThemeGuideBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, leaving the caller to place the returned root
   * view in a hierarchy.
   */
  @NonNull
  public static IncludeGetRabbitThemeGuideBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (IncludeGetRabbitThemeGuideBtnBinding) DataBindingUtil.inflate(inflater,
        R.layout.include_get_rabbit_theme_guide_btn, null, false, component);
  }

  public static IncludeGetRabbitThemeGuideBtnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Requires a view inflated from include_get_rabbit_theme_guide_btn; the library returns its
   * binding, building one from the layout id if needed.
   */
  public static IncludeGetRabbitThemeGuideBtnBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (IncludeGetRabbitThemeGuideBtnBinding)bind(bindingComponent, view, R.layout.include_get_rabbit_theme_guide_btn);
  }
}
