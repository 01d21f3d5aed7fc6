/*
 * Presents the day-action sub item as nine typed views: the root ConstraintLayout, three flag
 * images, a rounded image, a loading view, a text progress bar, a text flag and a lazily inflated
 * stub. The inflate overloads create a new tree from R.layout.item_childs_day_action_content_sub,
 * and bind wraps a tree already built from it. Overloads without a component argument substitute
 * DataBindingUtil's default component and then forward. The stub is held through a ViewStubProxy,
 * not as a raw view, so the content it inflates later can still be reached after the ViewStub
 * leaves the hierarchy.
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
 * Holds typed references to the views of R.layout.item_childs_day_action_content_sub. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemChildsDayActionContentSubBinding extends ViewDataBinding {
  /**
   * The layout's root view, from binding slot 0 and identical to getRoot.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout itemRoot;

  @NonNull
  public final android.widget.ImageView endBottomFlag;

  @NonNull
  public final com.minovex.common.widget.RoundImageView image;

  @NonNull
  public final com.minovex.common.widget.PicLoadingView progressBar;

  @NonNull
  public final android.widget.ImageView topEndFlag;

  @NonNull
  public final android.widget.ImageView topStartFlag;

  @NonNull
  public final com.minovex.common.widget.TxtProgressBar topStartProgressBar;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView topStartTxtFlag;

  /**
   * Before the stub inflates, the proxy exposes only the ViewStub. Check isInflated before using
   * the inflated root or its binding.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy viewStub;

  /**
   * The subclass passes each view already cast, plus a ViewStubProxy it has built around the stub.
   * _localFieldCount sets how many observable fields the base class tracks.
   */
  protected ItemChildsDayActionContentSubBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout itemRoot,
      android.widget.ImageView endBottomFlag,
      com.minovex.common.widget.RoundImageView image,
      com.minovex.common.widget.PicLoadingView progressBar,
      android.widget.ImageView topEndFlag,
      android.widget.ImageView topStartFlag,
      com.minovex.common.widget.TxtProgressBar topStartProgressBar,
      com.minovex.ui.widget.RubikTextView topStartTxtFlag,
      androidx.databinding.ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRoot = itemRoot;
    this.endBottomFlag = endBottomFlag;
    this.image = image;
    this.progressBar = progressBar;
    this.topEndFlag = topEndFlag;
    this.topStartFlag = topStartFlag;
    this.topStartProgressBar = topStartProgressBar;
    this.topStartTxtFlag = topStartTxtFlag;
    this.viewStub = viewStub;
  }

  @NonNull
  public static ItemChildsDayActionContentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When root is given it provides layout parameters, and attachToRoot true also adds the new
    // tree to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionContentSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil chooses the concrete class from the layout id. The type argument only shapes
    // the return type.
    return DataBindingUtil.<ItemChildsDayActionContentSubBinding>inflate(inflater, R.layout.item_childs_day_action_content_sub, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemChildsDayActionContentSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChildsDayActionContentSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The result is a detached tree with no container layout parameters, and the caller attaches
    // it.
    return DataBindingUtil.<ItemChildsDayActionContentSubBinding>inflate(inflater, R.layout.item_childs_day_action_content_sub, null, false, bindingComponent);
  }

  public static ItemChildsDayActionContentSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemChildsDayActionContentSubBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects the binding built for view, so the cast fails unless view came from
    // this layout.
    return (ItemChildsDayActionContentSubBinding) bind(bindingComponent, view, R.layout.item_childs_day_action_content_sub);
  }
}
