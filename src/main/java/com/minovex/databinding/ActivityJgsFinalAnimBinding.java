/*
 * Declares the typed handle for the activity_jgs_final_anim layout, with twenty-three views as
 * public final fields: a ConstraintLayout, frames, guidelines, image views, two PicLoadingView
 * instances, a CardView, a RubikTextView and a WatermarkView. The constructor only assigns what
 * the subclass passes in, in parameter order; when two adjacent parameters share a type, swapped
 * arguments compile and silently land in the wrong fields. The static factories inflate the layout
 * or bind an existing view through DataBindingUtil, using its default component when none is
 * given.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.WatermarkView;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityJgsFinalAnimBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintContainer;

  @NonNull
  public final FrameLayout fClose;

  @NonNull
  public final FrameLayout fDownload;

  @NonNull
  public final FrameLayout fShadow;

  @NonNull
  public final FrameLayout fShare;

  @NonNull
  public final FrameLayout frameFirework;

  /**
   * A ConstraintLayout Guideline is a positioning aid that is not drawn; holding it as a field
   * lets code read or move its position at run time.
   */
  @NonNull
  public final Guideline guideCenter;

  @NonNull
  public final Guideline guideInnerHorz;

  @NonNull
  public final Guideline guideInnerVert;

  /**
   * The four item views are separate fields rather than an array; item0 to item3 come from slots
   * 11 to 14 in the implementation's id table.
   */
  @NonNull
  public final ImageView item0;

  @NonNull
  public final ImageView item1;

  @NonNull
  public final ImageView item2;

  @NonNull
  public final ImageView item3;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCongrats;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final PicLoadingView progressBar;

  @NonNull
  public final PicLoadingView progressImage;

  /**
   * Despite the name, this is the CardView at slot 6 of the mapped array, not the layout's root
   * view; the root is held privately by the implementation class.
   */
  @NonNull
  public final CardView rootLayout;

  @NonNull
  public final RubikTextView tvContinue;

  @NonNull
  public final WatermarkView watermark;

  protected ActivityJgsFinalAnimBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintContainer, FrameLayout fClose, FrameLayout fDownload,
      FrameLayout fShadow, FrameLayout fShare, FrameLayout frameFirework, Guideline guideCenter,
      Guideline guideInnerHorz, Guideline guideInnerVert, ImageView item0, ImageView item1,
      ImageView item2, ImageView item3, ImageView ivClose, ImageView ivCongrats,
      ImageView ivDownload, ImageView ivImage, ImageView ivShare, PicLoadingView progressBar,
      PicLoadingView progressImage, CardView rootLayout, RubikTextView tvContinue,
      WatermarkView watermark) {
    // No setContainedBinding call is needed here because none of these fields is a nested binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintContainer = constraintContainer;
    this.fClose = fClose;
    this.fDownload = fDownload;
    this.fShadow = fShadow;
    this.fShare = fShare;
    this.frameFirework = frameFirework;
    this.guideCenter = guideCenter;
    this.guideInnerHorz = guideInnerHorz;
    this.guideInnerVert = guideInnerVert;
    this.item0 = item0;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.ivClose = ivClose;
    this.ivCongrats = ivCongrats;
    this.ivDownload = ivDownload;
    this.ivImage = ivImage;
    this.ivShare = ivShare;
    this.progressBar = progressBar;
    this.progressImage = progressImage;
    this.rootLayout = rootLayout;
    this.tvContinue = tvContinue;
    this.watermark = watermark;
  }

  @NonNull
  public static ActivityJgsFinalAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJgsFinalAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Every inflate overload ends either here or in the null-parent variant below, both with the
    // activity_jgs_final_anim layout id.
    return (ActivityJgsFinalAnimBinding) DataBindingUtil.inflate(inflater, R.layout.activity_jgs_final_anim, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityJgsFinalAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityJgsFinalAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityJgsFinalAnimBinding) DataBindingUtil.inflate(inflater, R.layout.activity_jgs_final_anim, null, false, component);
  }

  public static ActivityJgsFinalAnimBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityJgsFinalAnimBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from activity_jgs_final_anim.
    return (ActivityJgsFinalAnimBinding)bind(component, view, R.layout.activity_jgs_final_anim);
  }
}
