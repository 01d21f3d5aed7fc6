/*
 * Concrete binding for dialog_collect_info. Its public constructor walks the inflated tree once
 * through mapBindings and passes the views it finds to the parent by array slot, with slot 0 being
 * the FrameLayout root. The layout has no variables, so the dirty flags only record whether the
 * first rebind, or one that was asked for later, is still pending.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogCollectInfoBindingImpl extends DialogCollectInfoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers for views that have ids. Slot 0 belongs to the root, so numbering starts at 1 and
   * the array size given to mapBindings is 8.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.groupId, 1);
    sViewsWithIds.put(R.id.installTime, 2);
    sViewsWithIds.put(R.id.imgGroupId, 3);
    sViewsWithIds.put(R.id.lastVersion, 4);
    sViewsWithIds.put(R.id.country, 5);
    sViewsWithIds.put(R.id.adProp, 6);
    sViewsWithIds.put(R.id.close, 7);
  }

  @NonNull
  private final FrameLayout rootLayout;

  /**
   * -1L makes hasPendingBindings return true from construction until the first executeBindings
   * resets it.
   */
  private long mDirtyFlags = -1L;
  public DialogCollectInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogCollectInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order here must match the parameter order of the parent constructor. For example, slot
    // 6 (adProp) is the first view argument.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the binding tag that the layout placed on the root. setRootTag then records this
    // binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
