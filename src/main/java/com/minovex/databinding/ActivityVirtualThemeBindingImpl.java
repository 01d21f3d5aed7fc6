/*
 * Concrete binding for activity_virtual_theme. A static table maps each of the fourteen child ids
 * to a slot in a bindings array, with slot 0 left for the ConstraintLayout root. The constructor
 * casts every slot to the type the parent expects and passes it up. A single dirty bit, guarded by
 * this object's lock, tracks whether a rebind is pending. Because the layout has no variables or
 * observed fields, setVariable rejects every id and a rebind only clears that bit, leaving all
 * fourteen views untouched.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityVirtualThemeBindingImpl extends ActivityVirtualThemeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The slot numbers 1 to 14 match the parent constructor's parameter order. For example,
    // iv_close maps to 5 and reaches the ivClose parameter through bindings[5].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_layout, 1);
    sViewsWithIds.put(R.id.btn_pay, 2);
    sViewsWithIds.put(R.id.center_layout, 3);
    sViewsWithIds.put(R.id.frame_close, 4);
    sViewsWithIds.put(R.id.iv_close, 5);
    sViewsWithIds.put(R.id.temp_view, 6);
    sViewsWithIds.put(R.id.tv_all, 7);
    sViewsWithIds.put(R.id.tv_count_down, 8);
    sViewsWithIds.put(R.id.tv_count_down_label, 9);
    sViewsWithIds.put(R.id.tv_desc, 10);
    sViewsWithIds.put(R.id.tv_single, 11);
    sViewsWithIds.put(R.id.tv_title, 12);
    sViewsWithIds.put(R.id.tv_title2, 13);
    sViewsWithIds.put(R.id.view_bg, 14);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ActivityVirtualThemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Asks for 15 slots: the root at index 0 plus fourteen ids at 1 to 14. If this count were
    // lower than the highest table value plus one, reading bindings[14] in the private constructor
    // would go past the end of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityVirtualThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing here is observed. Each cast must match the
    // parent's declared type for that position.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[14]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag before setRootTag stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first rebind as the last step of construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0 is defined, so invalidation sets the flag to exactly 0x1.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true while any bit remains set, which includes the all-ones starting value.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports false for every variableId, since no variable is declared.
    boolean variableSet = true;
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no cases, a change on any local field id is ignored and returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Resets the flags under the lock and runs no view updates, so hasPendingBindings reports
    // false until invalidated again.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
