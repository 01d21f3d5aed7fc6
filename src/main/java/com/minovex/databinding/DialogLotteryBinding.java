/*
 * Gives typed, non-null access to the views of the dialog_lottery layout, and offers the ways to
 * create that access. The constructor only stores the views; DialogLotteryBindingImpl calls it
 * with the views it found in the inflated tree. The static inflate overloads inflate the layout
 * through DataBindingUtil, and the bind overloads attach to a view that is already inflated. Every
 * overload without a component argument uses DataBindingUtil.getDefaultComponent(). hintsLoading
 * is a binding for an included layout rather than a view, so its views are reached through that
 * object.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.RoundImageView;
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogLotteryBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView action;

  @NonNull
  public final TextView adsTime;

  @NonNull
  public final DialogCardView cardRoot;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RubikTextView currencyCount;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView frameClose;

  @NonNull
  public final RubikTextView hintCount;

  /**
   * Holds the binding object of the included layout_fb_hints_loading layout, not a view. The
   * included views are the fields of that object.
   */
  @NonNull
  public final LayoutFbHintsLoadingBinding hintsLoading;

  @NonNull
  public final RubikTextView lotteryContent;

  @NonNull
  public final ImageView lotteryImg;

  @NonNull
  public final RubikTextView lotteryTitle;

  @NonNull
  public final RoundImageView themeImg;

  @NonNull
  public final RelativeLayout themeImgContainer;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks.
   * DialogLotteryBindingImpl passes 1, for hintsLoading.
   */
  protected DialogLotteryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RubikTextView action, TextView adsTime, DialogCardView cardRoot,
      ConstraintLayout contentLayout, RubikTextView currencyCount, ConstraintLayout rootLayout,
      ImageView frameClose, RubikTextView hintCount, LayoutFbHintsLoadingBinding hintsLoading,
      RubikTextView lotteryContent, ImageView lotteryImg, RubikTextView lotteryTitle,
      RoundImageView themeImg, RelativeLayout themeImgContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.adsTime = adsTime;
    this.cardRoot = cardRoot;
    this.contentLayout = contentLayout;
    this.currencyCount = currencyCount;
    this.rootLayout = rootLayout;
    this.frameClose = frameClose;
    this.hintCount = hintCount;
    this.hintsLoading = hintsLoading;
    // Makes this binding the parent of the included binding, so the child's rebind requests go
    // through this one. It has to run after the field is assigned, because it reads the field.
    setContainedBinding(this.hintsLoading);
    this.lotteryContent = lotteryContent;
    this.lotteryImg = lotteryImg;
    this.lotteryTitle = lotteryTitle;
    this.themeImg = themeImg;
    this.themeImgContainer = themeImgContainer;
  }

  @NonNull
  public static DialogLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component can be null when none has been set. The component parameter of the
    // overload below is @Nullable.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, the parent is used only to build layout params. The binding's
    // root is then the top view of the inflated layout.
    return DataBindingUtil.<DialogLotteryBinding>inflate(inflater, R.layout.dialog_lottery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and attachToRoot false. The new tree is detached and has no parent
    // layout params until the caller adds it somewhere.
    return (DialogLotteryBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_lottery, null, false, bindingComponent);
  }

  public static DialogLotteryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogLotteryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of an inflated dialog_lottery layout. bind looks up the binding by
    // that layout id.
    return (DialogLotteryBinding)bind(bindingComponent, view, R.layout.dialog_lottery);
  }
}
