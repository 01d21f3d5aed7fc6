/*
 * Builds ActivityShadowSettingBinding from an R.layout.activity_shadow_setting tree with an
 * included common_title layout. mapBindings puts that included binding in slot 1 and the two id'd
 * views in slots 2 and 3. The included CommonTitleBinding is the one observed local field, and
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to it. Bit
 * 0x1 of mDirtyFlags marks a commonTitle change, and bit 0x2 marks a full invalidation.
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

public class ActivityShadowSettingBindingImpl extends ActivityShadowSettingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The included layouts sit in the root (slot 0).
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // common_title becomes bindings[1], inflated from R.layout.common_title; the size 4 matches
    // mapBindings.
    sIncludes.setIncludes(0,
        new String[] {"common_title"},
        new int[] {1},
        new int[] {R.layout.common_title});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_shadow_icon, 2);
    sViewsWithIds.put(R.id.shadow_recycler_view, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityShadowSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityShadowSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 covers commonTitle, which onFieldChange sees as local id 0.
    super(bindingComponent, root, 1
        , (com.minovex.databinding.CommonTitleBinding) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Full-invalidation bit; the included binding is invalidated as well so both rebind.
        mDirtyFlags = 0x2L;
    }
    commonTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending also when only the included layout has work.
    if (commonTitle.hasPendingBindings()) {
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
    // Keeps the included layout on the same lifecycle owner.
    commonTitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCommonTitle((com.minovex.databinding.CommonTitleBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCommonTitle(com.minovex.databinding.CommonTitleBinding CommonTitle, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      // Example: flags 0x0 become 0x1, so hasPendingBindings returns true; other field ids return
      // false and leave the flags alone.
      synchronized(this) {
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
    // Runs the included binding's pending work after this one's flags are cleared.
    executeBindingsOn(commonTitle);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): commonTitle
      flag 1 (0x2L): null
    flag mapping end*/
}
