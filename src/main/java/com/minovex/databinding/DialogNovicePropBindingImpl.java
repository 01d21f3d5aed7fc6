/*
 * Finds the views of the dialog_novice_prop layout and passes them to DialogNovicePropBinding,
 * with the minimum state the binding framework needs. mapBindings fills a 14-slot array: slot 0 is
 * the top LinearLayout, and slots 1 to 13 come from the ID table. The single dirty bit is set by
 * invalidateAll and cleared by executeBindings, which binds nothing. No fields are observed.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogNovicePropBindingImpl extends DialogNovicePropBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Null, so mapBindings maps no included layouts for this one.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each ID maps to the slot the private constructor reads. For example, R.id.frameClose goes to
    // slot 3 and becomes frameCloseLayout.
    sViewsWithIds.put(R.id.root, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.frameClose, 3);
    sViewsWithIds.put(R.id.ivClose, 4);
    sViewsWithIds.put(R.id.discount, 5);
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(R.id.descContainer, 7);
    sViewsWithIds.put(R.id.desc, 8);
    sViewsWithIds.put(R.id.restTime, 9);
    sViewsWithIds.put(R.id.price, 10);
    sViewsWithIds.put(R.id.oldPrice, 11);
    sViewsWithIds.put(R.id.progressBar, 12);
    sViewsWithIds.put(R.id.ivClose2, 13);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DialogNovicePropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is one slot for the top view plus the 13 ID slots. It must equal the highest slot plus
    // one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogNovicePropBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 local fields, so no observed field is ever registered.
    super(bindingComponent, root, 0
        , (com.minovex.ui.widget.RubikTextView) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (com.minovex.ui.widget.RubikTextView) bindings[5]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[13]
        , (com.minovex.ui.widget.RubikTextView) bindings[11]
        , (com.minovex.ui.widget.RubikTextView) bindings[10]
        , (com.minovex.common.widget.PicLoadingView) bindings[12]
        , (com.minovex.ui.widget.RubikTextView) bindings[9]
        , (com.minovex.common.widget.ShapeConstraintLayout) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[6]
        );
    // Slot 0 is the root view itself. It is kept here because the base class has no field for it.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root, so a later bind on the same view returns it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag. The constructor's call replaces the initial all-ones value with
        // it.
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
    // The switch has no cases because no fields are registered. Every call returns false and
    // triggers no rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under one lock leaves hasPendingBindings false once a pass has run.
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
