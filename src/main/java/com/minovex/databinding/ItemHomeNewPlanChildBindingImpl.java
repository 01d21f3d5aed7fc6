/*
 * Finds the views of item_home_new_plan_child and drives the included image binding alongside its
 * own state, with no bound expressions of its own. Layout parsing places the include in slot 1 as
 * a nested binding, and onFieldChange treats it as local field 0. Invalidation, pending checks,
 * the lifecycle owner and execution are all forwarded to homeImage. A change it reports sets bit
 * 0x1 in mDirtyFlags and triggers a rebind.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeNewPlanChildBindingImpl extends ItemHomeNewPlanChildBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Five slots; the include named include_home_image under the root (slot 0) becomes slot 1,
    // holding a binding for R.layout.include_home_image.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
            new String[] {"include_home_image"},
            new int[] {1},
            new int[] {R.layout.include_home_image});
    sViewsWithIds = new SparseIntArray();
    // title_rt, subtitle_rt and pick_rt take slots 2, 3 and 4, which the private constructor casts
    // to titleRt, subtitleRt and pickRt.
    sViewsWithIds.put(R.id.title_rt, 2);
    sViewsWithIds.put(R.id.subtitle_rt, 3);
    sViewsWithIds.put(R.id.pick_rt, 4);
  }

  public ItemHomeNewPlanChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemHomeNewPlanChildBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 leaves room for one observed field, which onFieldChange handles as id 0,
    // the included homeImage.
    super(bindingComponent, root, 1
        , (IncludeHomeImageBinding) bindings[1]
        , (RubikTextView) bindings[4]
        , (LinearLayout) bindings[0]
        , (RubikTextView) bindings[3]
        , (RubikTextView) bindings[2]
        );
    // Clears the root's plain tag before setRootTag stores this binding on the root for later
    // lookup.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2, which is separate from the 0x1 homeImage bit, so a full invalidation can
        // be told apart from a change in the include.
        mDirtyFlags = 0x2L;
    }
    // Invalidates the included binding too, so both rebind on the next pass.
    homeImage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A clean parent still reports pending work when the included binding has any.
    if (homeImage.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Ignores the id and the value and always returns true.
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the included binding so both follow one lifecycle.
    homeImage.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the included homeImage, is handled; any other id reports no change.
    switch (localFieldId) {
        case 0 :
            return onChangeHomeImage((IncludeHomeImageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHomeImage(IncludeHomeImageBinding HomeImage, int fieldId) {
    switch (fieldId) {
      // Field id 0 sets 0x1 and returns true, which makes the caller request a rebind; other field
      // ids are ignored.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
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
    // Flags are cleared first, then the included binding's pending work runs, so executing this
    // binding also updates the image.
    executeBindingsOn(homeImage);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): homeImage
    flag mapping end*/
}
