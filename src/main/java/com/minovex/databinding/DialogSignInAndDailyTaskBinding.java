/*
 * Holds typed, final references to the fifteen views of the dialog_sign_in_and_daily_task layout
 * and offers static entry points that either inflate that layout or wrap a view already inflated
 * from it. Every inflate and bindView overload ends in a DataBindingUtil or ViewDataBinding call
 * for this one layout resource and casts the result to this abstract type. The concrete subclass
 * for the layout finds the views and passes them in through the protected constructor, after which
 * callers read the public fields directly.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.dailyTask.view.DailyTaskListView;
import com.minovex.business.signin.view.SignInView;
import com.minovex.ui.widget.RubikTextView;

/**
 * Abstract, so instances come only from a subclass; callers use the public fields once inflate or
 * bindView has returned.
 */
public abstract class DialogSignInAndDailyTaskBinding extends ViewDataBinding {
  /**
   * Each field is marked non-null and final: it is set once in the constructor from the view
   * mapped for its id and cannot be replaced later.
   */
  @NonNull
  public final com.minovex.ui.widget.RubikTextView currencyCount;

  @NonNull
  public final ImageView dailyTaskRedPointIv;

  @NonNull
  public final FrameLayout dailyTaskTabFl;

  @NonNull
  public final ImageView dailyTaskTabIv;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView dailyTaskTabRt;

  @NonNull
  public final com.minovex.business.dailyTask.view.DailyTaskListView dailyTaskView;

  @NonNull
  public final FrameLayout frameClose;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView hintRt;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as LinearLayout; the subclass fills it from slot 0 of its bindings array, which holds
   * the layout's root view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView signInRedPointIv;

  @NonNull
  public final FrameLayout signInTabFl;

  @NonNull
  public final ImageView signInTabIv;

  @NonNull
  public final com.minovex.ui.widget.RubikTextView signInTabRt;

  @NonNull
  public final com.minovex.business.signin.view.SignInView signInView;

  /**
   * Parameters follow the field declaration order, not the layout's slot order, and the subclass
   * casts each slot into this order, so adding or removing a view means changing this list, the
   * assignments and those casts together.
   */
  protected DialogSignInAndDailyTaskBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView currencyCount, ImageView dailyTaskRedPointIv,
      FrameLayout dailyTaskTabFl, ImageView dailyTaskTabIv, RubikTextView dailyTaskTabRt,
      DailyTaskListView dailyTaskView, FrameLayout frameClose, RubikTextView hintRt,
      ImageView ivClose, LinearLayout rootLayout, ImageView signInRedPointIv,
      FrameLayout signInTabFl, ImageView signInTabIv, RubikTextView signInTabRt,
      SignInView signInView) {
    // The count tells the base class how many observable fields to track; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyCount = currencyCount;
    this.dailyTaskRedPointIv = dailyTaskRedPointIv;
    this.dailyTaskTabFl = dailyTaskTabFl;
    this.dailyTaskTabIv = dailyTaskTabIv;
    this.dailyTaskTabRt = dailyTaskTabRt;
    this.dailyTaskView = dailyTaskView;
    this.frameClose = frameClose;
    this.hintRt = hintRt;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
    this.signInRedPointIv = signInRedPointIv;
    this.signInTabFl = signInTabFl;
    this.signInTabIv = signInTabIv;
    this.signInTabRt = signInTabRt;
    this.signInView = signInView;
  }

  /**
   * Uses the default component from DataBindingUtil; when attachToRoot is false, root only
   * supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static DialogSignInAndDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSignInAndDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If DataBindingUtil returns a binding of another type for this layout, the cast throws
    // ClassCastException.
    return (DialogSignInAndDailyTaskBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_sign_in_and_daily_task, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSignInAndDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSignInAndDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attaching, so the returned root has no parent layout parameters and the
    // caller must add it to a view hierarchy itself.
    return (DialogSignInAndDailyTaskBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_sign_in_and_daily_task, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static DialogSignInAndDailyTaskBinding bindView(@NonNull View root) {
    return bindView(root, DataBindingUtil.getDefaultComponent());
  }

  public static DialogSignInAndDailyTaskBinding bindView(@NonNull View root,
      @Nullable DataBindingComponent component) {
    // The result of bind is cast to this type, so a binding of any other type throws
    // ClassCastException.
    return (DialogSignInAndDailyTaskBinding)bind(component, root, R.layout.dialog_sign_in_and_daily_task);
  }
}
