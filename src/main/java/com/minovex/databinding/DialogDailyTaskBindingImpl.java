/*
 * Concrete binding for dialog_daily_task. mapBindings fills a six-slot array from the view tree,
 * and the private constructor hands the slots to the parent, where slot 0 becomes the inherited
 * rootLayout field. The dirty flags carry no variables and only mark whether a rebind is pending.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogDailyTaskBindingImpl extends DialogDailyTaskBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.currency_count, 1);
    sViewsWithIds.put(R.id.hint_rt, 2);
    sViewsWithIds.put(R.id.frame_close, 3);
    sViewsWithIds.put(R.id.iv_close, 4);
    sViewsWithIds.put(R.id.daily_task_view, 5);
  }

  /**
   * Set to -1L so the binding reads as pending until its first executeBindings.
   */
  private long mDirtyFlags = -1L;
  public DialogDailyTaskBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private DialogDailyTaskBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.minovex.ui.widget.RubikTextView) bindings[1]
        , (com.minovex.business.dailyTask.view.DailyTaskListView) bindings[5]
        , (android.widget.FrameLayout) bindings[3]
        , (com.minovex.ui.widget.RubikTextView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // rootLayout is the parent's field, already set by super from slot 0, so its tag can be
    // cleared here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value marks a pending rebind, and requestRebind then schedules
      // executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
