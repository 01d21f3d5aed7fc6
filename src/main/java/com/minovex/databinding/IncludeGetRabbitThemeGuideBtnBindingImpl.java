/*
 * Builds the guide button binding by mapping its views into a 4-slot array with mapBindings. Each
 * slot is cast into the base constructor, and slot 0, the root ConstraintLayout, goes straight
 * into the public rootLayout field. mDirtyFlags, accessed under synchronized(this), marks a
 * pending rebind: invalidateAll sets it and executeBindings clears it. Nothing else is bound,
 * because no variables or observed fields exist.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class IncludeGetRabbitThemeGuideBtnBindingImpl extends IncludeGetRabbitThemeGuideBtnBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * sign_in_rt maps to slot 1 (signInTv), ringLav to slot 2 and pointer_iv to slot 3 (pointerIv);
   * the ids and field names differ, so keep both in step when renaming.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.sign_in_rt, 1);
    sViewsWithIds.put(R.id.ringLav, 2);
    sViewsWithIds.put(R.id.pointer_iv, 3);
  }

  /**
   * Starts with every bit set, so the binding counts as pending from creation.
   */
  private long mDirtyFlags = -1;

  public IncludeGetRabbitThemeGuideBtnBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 slots: the root plus the three ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private IncludeGetRabbitThemeGuideBtnBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base parameter order: slot 3, slot 2, slot 0, then slot 1.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        , (com.airbnb.lottie.LottieAnimationView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.minovex.ui.widget.RubikTextView) bindings[1]
        );
    // The field set by the base constructor is used here, so this must run after super; it clears
    // the tag mapBindings already read.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests its first rebind.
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
      // Returns true for any id without keeping the value.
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
    // Taking and resetting the flags under the lock means a concurrent invalidateAll is never
    // lost; afterwards hasPendingBindings returns false.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
}
