/*
 * Gives typed access to the four named views of activity_main, including the coordinator root, a
 * status view, a bottom bar and a scrollable view pager. Static factories create the binding by
 * inflating R.layout.activity_main through DataBindingUtil or by binding an existing tree. The
 * concrete subclass finds the views and forwards them to the protected constructor here.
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
 * Holds typed references to the views of R.layout.activity_main. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * This view is the layout's root. The subclass fills it from slot 0, so it doubles as the
   * binding's root view.
   */
  @NonNull
  public final com.minovex.performance.widget.MainCoordLayout mainLayout;

  @NonNull
  public final android.view.View statusView;

  @NonNull
  public final com.minovex.business.main.CommonBottomBarView tabLayout;

  @NonNull
  public final com.minovex.common.widget.ScrollableViewPager viewPager;

  /**
   * mainLayout must come first because the subclass reads it from slot 0. The other three follow
   * in slots 1 to 3.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      com.minovex.performance.widget.MainCoordLayout mainLayout,
      android.view.View statusView,
      com.minovex.business.main.CommonBottomBarView tabLayout,
      com.minovex.common.widget.ScrollableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.statusView = statusView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, so behaviour matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root is used only to build layout parameters and the tree is
    // returned unattached.
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The returned root has no parent, so the caller is responsible for adding it to a hierarchy.
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, bindingComponent);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated activity_main tree, and the cast narrows the result to this type.
    return (ActivityMainBinding) bind(bindingComponent, view, R.layout.activity_main);
  }
}
