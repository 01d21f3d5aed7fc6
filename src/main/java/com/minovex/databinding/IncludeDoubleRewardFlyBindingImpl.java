/*
 * Finds the two views of the reward fly layout with mapBindings into a 3-slot array and passes
 * them, cast, to the base constructor. The root FrameLayout from slot 0 is kept privately.
 * mDirtyFlags is the only state, guarded by synchronized(this): invalidateAll sets it to 1 and
 * requests a rebind, and executeBindings resets it to 0. No variables or observed fields exist, so
 * a rebind changes nothing in the views.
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

public class IncludeDoubleRewardFlyBindingImpl extends IncludeDoubleRewardFlyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * fly_icon maps to slot 1 and fly_count to slot 2; these slot numbers must agree with the casts
   * in the private constructor.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.fly_icon, 1);
    sViewsWithIds.put(R.id.fly_count, 2);
  }

  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Starts at all bits set, so the binding reports pending work from creation on.
   */
  private long mDirtyFlags = -1;

  public IncludeDoubleRewardFlyBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 slots: the root at 0 plus the two ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private IncludeDoubleRewardFlyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order follows the base constructor, so slot 2 comes first as flyCount and slot 1
    // second as flyIcon.
    super(bindingComponent, root, 0
        , (com.minovex.ui.widget.RubikTextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    // Clears the root's tag once mapBindings no longer needs it to find views.
    this.rootLayout.setTag(null);
    // Attaches this binding to the root so bind on the same view finds it.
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
    // Clearing under the lock pairs with invalidateAll, so a concurrent invalidate leaves the flag
    // set again.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
}
