/*
 * Offers the entry points and view fields for the daily_item_title_everyday_image layout: three
 * RubikTextView fields and a FrameLayout, all final and set once in the constructor. The subclass
 * fills them from the slots that mapBindings found, and the inflate and bind overloads return that
 * subclass through DataBindingUtil, using the default DataBindingComponent when none is given.
 * Callers then read the four fields directly to set text or listeners.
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
 * Holds typed references to the views of R.layout.daily_item_title_everyday_image. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemTitleEverydayImageBinding extends ViewDataBinding {
  /**
   * Stays non-null for the life of the binding; the constructor assigns it once from the subclass.
   */
  @NonNull
  public final com.minovex.ui.widget.RubikTextView seeAllText;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView monthText;

  /**
   * The only non-text view among the four fields.
   */
  @NonNull
  public final android.widget.FrameLayout moreFrame;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView titleText;

  /**
   * The views arrive in parameter order; three of them share the RubikTextView type, so swapping
   * two of those arguments would still compile and bind the wrong view to a field.
   */
  protected DailyItemTitleEverydayImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      com.minovex.ui.widget.RubikTextView seeAllText,
      com.minovex.ui.widget.RubikTextView monthText,
      android.widget.FrameLayout moreFrame,
      com.minovex.ui.widget.RubikTextView titleText) {
    // The base class is set up before any field is assigned, so the fields are still null while
    // the super constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.seeAllText = seeAllText;
    this.monthText = monthText;
    this.moreFrame = moreFrame;
    this.titleText = titleText;
  }

  @NonNull
  public static DailyItemTitleEverydayImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemTitleEverydayImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot true the inflated tree is added to root; with false,
    // root only shapes the layout params.
    return DataBindingUtil.<DailyItemTitleEverydayImageBinding>inflate(inflater, R.layout.daily_item_title_everyday_image, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemTitleEverydayImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemTitleEverydayImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing a null parent and false leaves the new root detached, and its layout_ attributes get
    // no LayoutParams yet.
    return DataBindingUtil.<DailyItemTitleEverydayImageBinding>inflate(inflater, R.layout.daily_item_title_everyday_image, null, false, bindingComponent);
  }

  public static DailyItemTitleEverydayImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemTitleEverydayImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when the view is the root of this same layout.
    return (DailyItemTitleEverydayImageBinding) bind(bindingComponent, view, R.layout.daily_item_title_everyday_image);
  }
}
