/*
 * Builds the concrete binding for daily_item_list_cover from three parts: the root LinearLayout,
 * an included title row bound as a DailyItemTitleHomeBinding, and the coverList RecyclerView.
 * mapBindings places these in slots 0, 1 and 2, guided by the static include and id tables.
 * mDirtyFlags uses 0x1 for a full change in titleBar and 0x2 for a whole-binding invalidate. Each
 * of invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings also acts on
 * titleBar.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.minovex.R;

public class DailyItemListCoverBindingImpl extends DailyItemListCoverBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The included layouts sit in the root (slot 0).
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // The include tagged daily_item_title_home is bound into slot 1 with layout
    // R.layout.daily_item_title_home. Slot 2 goes to R.id.cover_list below.
    sIncludes.setIncludes(0,
        new String[] {"daily_item_title_home"},
        new int[] {1},
        new int[] {R.layout.daily_item_title_home});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cover_list, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DailyItemListCoverBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DailyItemListCoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 feeds the first argument and slot 1 the second, so the order follows the parent's
    // parameters, not the array.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.minovex.databinding.DailyItemTitleHomeBinding) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags, so a pending 0x1 from titleBar is replaced by the 0x2 bit.
        mDirtyFlags = 0x2L;
    }
    // titleBar is invalidated as well, so a full rebind reaches the included row.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // titleBar's own pending work counts, because this binding's executeBindings runs it.
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is titleBar. Other ids match no field and return false.
        return onChangeTitleBar((com.minovex.databinding.DailyItemTitleHomeBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeTitleBar(com.minovex.databinding.DailyItemTitleHomeBinding TitleBar, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
        // Adds only 0x1 and keeps any pending 0x2. Returning true asks the base class to schedule
        // a rebind.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // titleBar's bindings run inside this pass, after this binding's flags are zeroed.
    executeBindingsOn(titleBar);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): titleBar
      flag 1 (0x2L): null
    flag mapping end*/
}
