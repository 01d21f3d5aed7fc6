/*
 * Declares the typed handle for the activity_for_ground_splash layout and exposes its two
 * LinearLayout views as public final fields set once by the subclass constructor. Callers get an
 * instance through the static factories: each inflate overload ends in DataBindingUtil.inflate
 * with this layout id, and each bind overload wraps an already inflated view. The overloads
 * without a component argument pass DataBindingUtil's default component.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public abstract class ActivityForGroundSplashBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adSplash;

  @NonNull
  public final LinearLayout logoLl;

  protected ActivityForGroundSplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adSplash, LinearLayout logoLl) {
    // The local field count goes to the library base class, which sizes its table of observed
    // fields from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.adSplash = adSplash;
    this.logoLl = logoLl;
  }

  @NonNull
  public static ActivityForGroundSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForGroundSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityForGroundSplashBinding) DataBindingUtil.inflate(inflater, R.layout.activity_for_ground_splash, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForGroundSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityForGroundSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (ActivityForGroundSplashBinding) DataBindingUtil.inflate(inflater, R.layout.activity_for_ground_splash, null, false, component);
  }

  public static ActivityForGroundSplashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityForGroundSplashBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only when the view was inflated from activity_for_ground_splash.
    return (ActivityForGroundSplashBinding)bind(component, view, R.layout.activity_for_ground_splash);
  }
}
