/*
 * Builds the summary binding from eight view slots: sViewsWithIds places seven ids in slots 1 to
 * 7, and the root lands in slot 0. The private constructor casts each slot to its field type and
 * passes them in the order the parent constructor declares, then clears the root tag and marks
 * everything dirty. The layout has no variables or observed fields, so setVariable and
 * onFieldChange do nothing beyond returning their values, and executeBindings only resets
 * mDirtyFlags.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityActivitiesSummaryBindingImpl extends ActivityActivitiesSummaryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  // Maps view ids to their slot in the bindings array
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentRoot, 1);
    sViewsWithIds.put(R.id.contentBg, 2);
    sViewsWithIds.put(R.id.envelopeBg, 3);
    sViewsWithIds.put(R.id.letterContent, 4);
    sViewsWithIds.put(R.id.close, 5);
    sViewsWithIds.put(R.id.share, 6);
    sViewsWithIds.put(R.id.progressBar, 7);
  }

  private long mDirtyFlags = -1L;

  public ActivityActivitiesSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots, 0 through 7, which is the highest index put in sViewsWithIds plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityActivitiesSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[3]
        , (com.minovex.common.widget.PrintTxtView) bindings[4]
        , (com.minovex.common.widget.PicLoadingView) bindings[7]
        , (android.widget.FrameLayout) bindings[0]
        , (com.minovex.ui.widget.RubikTextView) bindings[6]
        );
    // Clears the root's tag and then calls setRootTag so the root view can be mapped back to this
    // binding. invalidateAll comes last, so the first rebind sees every field set.
    this.rootFrame.setTag(null);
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

  /**
   * Returns true for any id without storing the value.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
