/*
 * Maps the activity_clean_cache layout onto typed fields: a Lottie animation view, four
 * RubikTextViews, and the title bar as a nested CommonTitleBinding. The inflate overloads and
 * bindView all delegate to DataBindingUtil or bind with that layout id, and the shorter ones add
 * the default DataBindingComponent. Unlike the other fields, titleBar is a binding rather than a
 * view, and the constructor registers it as contained in this one.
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

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityCleanCacheBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RubikTextView primaryText;

  @NonNull
  public final RubikTextView secondaryText;

  @NonNull
  public final RubikTextView tertiaryText;

  /**
   * A binding object rather than a view, which is assigned and then registered in the constructor.
   */
  @NonNull
  public final CommonTitleBinding titleBar;

  @NonNull
  public final RubikTextView actionText;

  /**
   * Subclasses supply every view. titleBar must already be assigned when setContainedBinding runs,
   * which is why that call follows the assignment.
   */
  protected ActivityCleanCacheBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, RubikTextView primaryText,
      RubikTextView secondaryText, RubikTextView tertiaryText, CommonTitleBinding titleBar,
      RubikTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.titleBar = titleBar;
    // Links the title bar's binding to this one, so its rebind requests are handled by this
    // binding.
    setContainedBinding(this.titleBar);
    this.actionText = actionText;
  }

  @NonNull
  public static ActivityCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityCleanCacheBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_clean_cache, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCleanCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCleanCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Builds a detached tree, with a null parent and attachToRoot false.
    return (ActivityCleanCacheBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_clean_cache, null, false, component);
  }

  public static ActivityCleanCacheBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCleanCacheBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityCleanCacheBinding)bind(component, view, R.layout.activity_clean_cache);
  }
}
