/*
 * Gives typed access to the two identified views of layout include_double_reward_fly: a text view
 * in flyCount and an image view in flyIcon. Each inflate overload resolves to
 * DataBindingUtil.inflate with that layout id. Each bind overload wraps a view already inflated
 * from it. The default DataBindingComponent is filled in wherever the caller omits one, and the
 * subclass constructor sets both fields once.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class IncludeDoubleRewardFlyBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView flyCount;

  @NonNull
  public final ImageView flyIcon;

  /**
   * Receives the views already located by a subclass; both must be non-null, and _localFieldCount
   * is the number of observable objects ViewDataBinding will track.
   */
  protected IncludeDoubleRewardFlyBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView flyCount, ImageView flyIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flyCount = flyCount;
    this.flyIcon = flyIcon;
  }

  @NonNull
  public static IncludeDoubleRewardFlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root serves only for layout params; with true the inflated view also
   * becomes its child.
   */
  @NonNull
  public static IncludeDoubleRewardFlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (IncludeDoubleRewardFlyBinding) DataBindingUtil.inflate(inflater, R.layout.include_double_reward_fly,
        root, attachToRoot, component);
  }

  @NonNull
  public static IncludeDoubleRewardFlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false; the returned root view is detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static IncludeDoubleRewardFlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (IncludeDoubleRewardFlyBinding) DataBindingUtil.inflate(inflater, R.layout.include_double_reward_fly,
        null, false, component);
  }

  public static IncludeDoubleRewardFlyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the library match the view to this binding class; the cast relies on the
   * view coming from include_double_reward_fly.
   */
  public static IncludeDoubleRewardFlyBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (IncludeDoubleRewardFlyBinding)bind(bindingComponent, view, R.layout.include_double_reward_fly);
  }
}
