/*
 * Gives typed access to the views of the dialog_daily_task layout, including a DailyTaskListView
 * and two RubikTextView widgets. The inflate overloads build a new view tree, while bindView wraps
 * an existing one. Every path ends in DataBindingUtil.inflate or bind with the same layout id. The
 * returned object carries the six views as final fields, which the subclass fills in.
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
import com.minovex.business.dailyTask.view.DailyTaskListView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogDailyTaskBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView currencyCount;

  @NonNull
  public final DailyTaskListView dailyTaskView;

  @NonNull
  public final FrameLayout frameClose;

  @NonNull
  public final RubikTextView hintRt;

  @NonNull
  public final ImageView ivClose;

  /**
   * Root of the layout. It arrives in slot 0 of the subclass's binding array, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Each argument is stored unchanged, and the root view arrives last as rootLayout.
   */
  protected DialogDailyTaskBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RubikTextView currencyCount, DailyTaskListView dailyTaskView,
      FrameLayout frameClose, RubikTextView hintRt, ImageView ivClose,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyCount = currencyCount;
    this.dailyTaskView = dailyTaskView;
    this.frameClose = frameClose;
    this.hintRt = hintRt;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot false, root only lends layout parameters and
    // the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the layout id: the returned binding is the one created for
    // dialog_daily_task.
    return (DialogDailyTaskBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_daily_task, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to its own
    // container or dialog.
    return (DialogDailyTaskBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_daily_task, null, false, bindingComponent);
  }

  public static DialogDailyTaskBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogDailyTaskBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from dialog_daily_task without inflating it again.
    return (DialogDailyTaskBinding)bind(bindingComponent, view, R.layout.dialog_daily_task);
  }
}
