/*
 * Finds every view of the dialog_lottery layout and hands them to DialogLotteryBinding. It then
 * keeps this binding's pending-work state in step with its one included binding, hintsLoading.
 * mapBindings walks the inflated tree into a 14-slot array using the two static tables, and the
 * private constructor casts each slot to its field. A flag word records what needs rebinding:
 * invalidateAll and onFieldChange set bits, and hasPendingBindings reads them together with the
 * child's state. executeBindings clears the bits and runs the child. This layout binds no values
 * of its own, so a pass only forwards to hintsLoading.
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

public class DialogLotteryBindingImpl extends DialogLotteryBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 14 is the slot count. setIncludes says the view in slot 1 (contentLayout) holds one include
    // of layout_fb_hints_loading, and that include's binding goes into slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    sIncludes.setIncludes(1, 
            new String[] {"layout_fb_hints_loading"},
            new int[] {2},
            new int[] {R.layout.layout_fb_hints_loading});
    // Views found by ID are stored at the mapped slot. For example, R.id.action lands in slot 12,
    // which the private constructor passes as action.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_root, 3);
    sViewsWithIds.put(R.id.lottery_img, 4);
    sViewsWithIds.put(R.id.theme_img_container, 5);
    sViewsWithIds.put(R.id.theme_img, 6);
    sViewsWithIds.put(R.id.ads_time, 7);
    sViewsWithIds.put(R.id.hintCount, 8);
    sViewsWithIds.put(R.id.currencyCount, 9);
    sViewsWithIds.put(R.id.lottery_title, 10);
    sViewsWithIds.put(R.id.lottery_content, 11);
    sViewsWithIds.put(R.id.action, 12);
    sViewsWithIds.put(R.id.frame_close, 13);
  }

  public DialogLotteryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings must finish before the private constructor runs, because the super call needs
    // the filled array. The 14 here must match the slot count given to IncludedLayouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogLotteryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count, which gives hintsLoading the local field id 0 in
    // onFieldChange. Slots 0 and 1 hold rootLayout and contentLayout, the two views that are not
    // in the ID table.
    super(bindingComponent, root, 1
        , (com.minovex.ui.widget.RubikTextView) bindings[12]
        , (android.widget.TextView) bindings[7]
        , (com.minovex.ui.widget.DialogCardView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[13]
        , (com.minovex.ui.widget.RubikTextView) bindings[8]
        , (com.minovex.databinding.LayoutFbHintsLoadingBinding) bindings[2]
        , (com.minovex.ui.widget.RubikTextView) bindings[11]
        , (android.widget.ImageView) bindings[4]
        , (com.minovex.ui.widget.RubikTextView) bindings[10]
        , (com.minovex.common.widget.RoundImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[5]
        );
    // Sets the tags of the two views that are not in the ID table to null, now that they have been
    // mapped.
    this.contentLayout.setTag(null);
    this.rootLayout.setTag(null);
    // Stores this binding on the root view, so a later bind on that view returns this binding
    // instead of mapping the tree again.
    setRootTag(root);
    // Schedules the first binding pass. It also replaces the initial all-ones flag word with 0x2.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit in the flag mapping. The child is invalidated separately,
        // because its flags live in its own object.
        mDirtyFlags = 0x2L;
    }
    hintsLoading.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the lock because onChangeHintsLoading and executeBindings write the flags.
        // The child is asked only when this binding's own flags are clear.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (hintsLoading.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the included layout observes with the same lifecycle owner as this binding.
    hintsLoading.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field 0 is hintsLoading. It is the only observed field, matching the count of 1
      // passed to super.
      case 0 :
        return onChangeHintsLoading((com.minovex.databinding.LayoutFbHintsLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHintsLoading(LayoutFbHintsLoadingBinding HintsLoading, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
              // Sets the hintsLoading bit. Returning true tells the base class a rebind is needed;
              // any other fieldId returns false and changes nothing.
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
      // The flags are read and zeroed in one locked step. A change flagged after this point stays
      // set and leads to another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs the included binding's pending work in the same pass, since this binding is its parent.
    executeBindingsOn(hintsLoading);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): hintsLoading
      flag 1 (0x2L): null
    flag mapping end*/
}
