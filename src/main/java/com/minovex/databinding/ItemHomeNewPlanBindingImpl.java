/*
 * Finds the views of item_home_new_plan once and tracks pending work for a binding that has no
 * bound expressions. The public constructor collects the views through mapBindings, and the
 * private one stores them, tags the root and marks the binding dirty. executeBindings later only
 * clears that state. The dirty state in mDirtyFlags is read and written only while synchronized on
 * this.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeNewPlanBindingImpl extends ItemHomeNewPlanBinding {

  /**
   * Null, so mapBindings resolves no included layouts here.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to slots in the array from mapBindings: title_rt goes to 1, subtitle_rt to 2,
    // rl to 3 and refresh_iv to 4, while slot 0 is the root view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_rt, 1);
    sViewsWithIds.put(R.id.subtitle_rt, 2);
    sViewsWithIds.put(R.id.rl, 3);
    sViewsWithIds.put(R.id.refresh_iv, 4);
  }

  public ItemHomeNewPlanBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root at 0 plus the four ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemHomeNewPlanBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 0, as nothing is observed; slot 3 (the rl view) becomes planList and slot
    // 0 becomes rootLayout.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[3]
        , (LinearLayout) bindings[0]
        , (RubikTextView) bindings[2]
        , (RubikTextView) bindings[1]
        );
    // Clears the root's plain tag, then setRootTag stores this binding on the root so
    // DataBindingUtil.getBinding can find it from that view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts in a dirty state so a first binding pass is scheduled.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag used; any nonzero value makes hasPendingBindings return true.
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
      // Ignores both the id and the value and returns true for every call.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change marks this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Flags are read and zeroed under the same lock, so an invalidateAll that runs later sets
        // a fresh flag and schedules another pass.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
