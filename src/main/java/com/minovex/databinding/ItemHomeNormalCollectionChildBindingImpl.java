/*
 * Locates the views of item_home_normal_collection_child and keeps the included image binding in
 * step with its own state, with no bound expressions of its own. mapBindings places the include in
 * slot 1 as a nested binding, and onFieldChange treats it as local field 0. Invalidation, pending
 * checks, the lifecycle owner and execution are forwarded to homeImage. When it reports a change,
 * bit 0x1 in mDirtyFlags is set and a rebind follows.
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

public class ItemHomeNormalCollectionChildBindingImpl extends ItemHomeNormalCollectionChildBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Four slots; the include_home_image include under the root (slot 0) fills slot 1 with a
    // binding for R.layout.include_home_image.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
            new String[] {"include_home_image"},
            new int[] {1},
            new int[] {R.layout.include_home_image});
    sViewsWithIds = new SparseIntArray();
    // title_rt and subtitle_rt occupy slots 2 and 3.
    sViewsWithIds.put(R.id.title_rt, 2);
    sViewsWithIds.put(R.id.subtitle_rt, 3);
  }

  public ItemHomeNormalCollectionChildBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemHomeNormalCollectionChildBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 reserves the one observed field, id 0 in onFieldChange, for homeImage.
    super(bindingComponent, root, 1
        , (IncludeHomeImageBinding) bindings[1]
        , (LinearLayout) bindings[0]
        , (RubikTextView) bindings[3]
        , (RubikTextView) bindings[2]
        );
    // Clears the root's plain tag so setRootTag can store this binding there.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is kept apart from the 0x1 homeImage bit so a full invalidation is distinct from a
        // change inside the include.
        mDirtyFlags = 0x2L;
    }
    // The include is invalidated too, so both views refresh together.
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
    // Pending work in the include counts even when this binding's own flags are clear.
    if (homeImage.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Ignores its arguments and returns true.
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The include gets the same lifecycle owner as this binding.
    homeImage.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only id 0, the included homeImage, is handled; other ids return false.
    switch (localFieldId) {
        case 0 :
            return onChangeHomeImage((IncludeHomeImageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHomeImage(IncludeHomeImageBinding HomeImage, int fieldId) {
    switch (fieldId) {
      // Field id 0 sets 0x1 and returns true so a rebind is requested; any other field id is
      // ignored.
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
    // Runs the include's pending bindings after this binding's flags are cleared, so one pass
    // updates both.
    executeBindingsOn(homeImage);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): homeImage
    flag mapping end*/
}
