/*
 * Declares typed references to nineteen views of the fragment_mywork_twotab layout, plus the
 * static entry points that inflate that layout or attach to an existing view. Each inflate
 * overload ends in DataBindingUtil.inflate with that layout id, and each bind overload ends in
 * ViewDataBinding.bind. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(). A subclass fills every field once through the protected
 * constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentMyworkTwotabBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView achieveNum;

  @NonNull
  public final ImageView badgeBubble;

  @NonNull
  public final ImageView btnBadge;

  @NonNull
  public final RelativeLayout fProgress;

  @NonNull
  public final ConstraintLayout headRootView;

  @NonNull
  public final ImageView innerBgIv;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final ImageView ivHeaderBg;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Tab indicator view from the magicindicator library.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView myworkHeadBgIv;

  @NonNull
  public final ImageView myworkHeadTabBgIv;

  /**
   * Pager held next to magicIndicator; this class does not connect the two.
   */
  @NonNull
  public final ViewPager myworkTabVp;

  @NonNull
  public final ImageView outterBgIv;

  /**
   * A field filled from the binding array like the others, separate from the _root view handed to
   * the superclass.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout settingFl;

  @NonNull
  public final ImageView settingIv;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View shadowPoint;

  @NonNull
  public final RubikTextView tvName;

  /**
   * The argument order must match the order the subclass passes views in. Many parameters share
   * the type ImageView, so swapping two of them would still compile but attach the wrong views to
   * the fields.
   */
  protected FragmentMyworkTwotabBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView achieveNum, ImageView badgeBubble, ImageView btnBadge,
      RelativeLayout fProgress, ConstraintLayout headRootView, ImageView innerBgIv,
      ImageView ivHeader, ImageView ivHeaderBg, LinearLayout contentLayout,
      MagicIndicator magicIndicator, ImageView myworkHeadBgIv, ImageView myworkHeadTabBgIv,
      ViewPager myworkTabVp, ImageView outterBgIv, CoordinatorLayout rootView, FrameLayout settingFl,
      ImageView settingIv, View shadowPoint, RubikTextView tvName) {
    // The superclass receives the root view and the count of observed fields. Every view field is
    // assigned only after this call.
    super(_bindingComponent, _root, _localFieldCount);
    this.achieveNum = achieveNum;
    this.badgeBubble = badgeBubble;
    this.btnBadge = btnBadge;
    this.fProgress = fProgress;
    this.headRootView = headRootView;
    this.innerBgIv = innerBgIv;
    this.ivHeader = ivHeader;
    this.ivHeaderBg = ivHeaderBg;
    this.contentLayout = contentLayout;
    this.magicIndicator = magicIndicator;
    this.myworkHeadBgIv = myworkHeadBgIv;
    this.myworkHeadTabBgIv = myworkHeadTabBgIv;
    this.myworkTabVp = myworkTabVp;
    this.outterBgIv = outterBgIv;
    this.rootView = rootView;
    this.settingFl = settingFl;
    this.settingIv = settingIv;
    this.shadowPoint = shadowPoint;
    this.tvName = tvName;
  }

  @NonNull
  public static FragmentMyworkTwotabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyworkTwotabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it. The result is cast to this type.
    return (FragmentMyworkTwotabBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mywork_twotab, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMyworkTwotabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyworkTwotabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the view is detached and has no parent
    // layout parameters.
    return (FragmentMyworkTwotabBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_mywork_twotab, null, false, component);
  }

  public static FragmentMyworkTwotabBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without a component argument.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMyworkTwotabBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_mywork_twotab layout for the lookup and
    // cast to give this type.
    return (FragmentMyworkTwotabBinding)bind(component, view, R.layout.fragment_mywork_twotab);
  }
}
