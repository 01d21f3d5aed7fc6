/*
 * Finds the views of dialog_pay_result and passes them to DialogPayResultBinding, keeping one
 * dirty bit for the binding framework. mapBindings fills a 7-slot array: slot 0 is the top
 * ConstraintLayout, and slots 1 to 6 come from the ID table. invalidateAll sets the bit, and
 * executeBindings clears it without binding any values. No fields are observed.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogPayResultBindingImpl extends DialogPayResultBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Null, so no included layouts are mapped.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // For example, R.id.frameClose maps to slot 6, which the private constructor passes first, as
    // frameClose.
    sViewsWithIds.put(R.id.root, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.thanksBuy, 3);
    sViewsWithIds.put(R.id.tv_des, 4);
    sViewsWithIds.put(R.id.tv_btn, 5);
    sViewsWithIds.put(R.id.frameClose, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DialogPayResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the top view's slot plus the six ID slots. It must cover the highest slot in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private DialogPayResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observed fields, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (com.minovex.common.widget.ShapeConstraintLayout) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[3]
        , (com.minovex.ui.widget.RubikTextView) bindings[5]
        , (com.minovex.ui.widget.RubikTextView) bindings[4]
        );
    // Kept here because the base class has no field for the top view.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so bind on that view finds it again.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The only flag. The constructor's call replaces the initial all-ones value with it.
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
    // No fields are observed, so every change report returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing under the lock makes hasPendingBindings return false once a pass has run.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
