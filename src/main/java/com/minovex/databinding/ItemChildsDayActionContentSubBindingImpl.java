/*
 * Maps the sub item's tree into nine slots: the root at 0 and the ids in sViewsWithIds at 1 to 8.
 * It then hands them to the abstract class, wrapping the stub slot in a ViewStubProxy. After
 * construction the proxy points back at this binding, the root is tagged, and a first rebind is
 * queued. The layout declares no variables or observed fields, so executeBindings only resets the
 * dirty flags.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ItemChildsDayActionContentSubBindingImpl extends ItemChildsDayActionContentSubBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id gets a fixed slot. For example, R.id.view_stub maps to 8, the index the private
    // constructor wraps in a ViewStubProxy, so slots and casts must change together.
    sViewsWithIds.put(R.id.end_bottom_flag, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
    sViewsWithIds.put(R.id.top_end_flag, 4);
    sViewsWithIds.put(R.id.top_start_flag, 5);
    sViewsWithIds.put(R.id.top_start_progress_bar, 6);
    sViewsWithIds.put(R.id.top_start_txt_flag, 7);
    sViewsWithIds.put(R.id.view_stub, 8);
  }

  public ItemChildsDayActionContentSubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Nine slots: root at 0 plus the eight ids numbered 1 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemChildsDayActionContentSubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 8 holds the raw ViewStub, which is wrapped here rather than cast, because the viewStub
    // field has type ViewStubProxy.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        , (com.minovex.common.widget.RoundImageView) bindings[2]
        , (com.minovex.common.widget.PicLoadingView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (com.minovex.common.widget.TxtProgressBar) bindings[6]
        , (com.minovex.ui.widget.RubikTextView) bindings[7]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[8])
        );
    // Gives the proxy its owning binding, so that when the stub inflates, the new view can be
    // bound with this binding's component. This must come after the super call that creates the
    // field.
    this.viewStub.setContainingBinding(this);
    this.itemRoot.setTag(null);
    // setRootTag associates root with this binding once itemRoot's tag has been cleared.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag is 0x1. Setting it and calling requestRebind schedules executeBindings,
        // which clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The word starts with all bits set and becomes 0x1 in the constructor. Only executeBindings
      // brings it to zero, and this method returns false only then.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // No variable exists in this layout, so every id is reported as not set.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Swaps the flags for zero while holding the lock. With no expressions, no view is touched,
    // and the stub is not inflated here.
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
