/*
 * Gives typed access to the eight views of the activity_activities_summary layout: a root
 * FrameLayout, a ConstraintLayout content area with its background image, an envelope FrameLayout,
 * a PrintTxtView letter body, close and share controls, and a PicLoadingView progress indicator.
 * Every inflate overload and bindView passes this layout id to DataBindingUtil or bind, and the
 * shorter ones fill in the default DataBindingComponent. ActivityActivitiesSummaryBindingImpl
 * supplies the concrete views through its constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.PrintTxtView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityActivitiesSummaryBinding extends ViewDataBinding {
  /**
   * Filled from the view with id close, which is slot 5 in the Impl's id table.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView contentBg;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final FrameLayout envelopeBg;

  @NonNull
  public final PrintTxtView letterContent;

  @NonNull
  public final PicLoadingView progressBar;

  /**
   * The root view, slot 0 of the bindings array, whose tag the Impl clears.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * Filled from the view with id share, which is a RubikTextView.
   */
  @NonNull
  public final RubikTextView shareButton;

  /**
   * Assigns the views in parameter order. The Impl passes them from fixed slots of its bindings
   * array, so reordering the parameters here requires matching its casts.
   */
  protected ActivityActivitiesSummaryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView closeButton, ImageView contentBg,
      ConstraintLayout contentRoot, FrameLayout envelopeBg, PrintTxtView letterContent,
      PicLoadingView progressBar, FrameLayout rootFrame, RubikTextView shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contentBg = contentBg;
    this.contentRoot = contentRoot;
    this.envelopeBg = envelopeBg;
    this.letterContent = letterContent;
    this.progressBar = progressBar;
    this.rootFrame = rootFrame;
    this.shareButton = shareButton;
  }

  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return (ActivityActivitiesSummaryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_activities_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityActivitiesSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Returns a detached tree, because the parent is null and attachToRoot is false.
    return (ActivityActivitiesSummaryBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_activities_summary, null, false, component);
  }

  public static ActivityActivitiesSummaryBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityActivitiesSummaryBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityActivitiesSummaryBinding)bind(component, view, R.layout.activity_activities_summary);
  }
}
