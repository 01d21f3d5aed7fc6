/*
 * Binds activity_artist from a four-slot array: the ids back_btn, title and artist_list take slots
 * 1 to 3, and the root CoordinatorLayout takes slot 0. Only the root is kept in a private field
 * here, and the other three go to the parent constructor. mDirtyFlags, guarded by this object's
 * lock, is the only state: invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityArtistBindingImpl extends ActivityArtistBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  // Maps view ids to their slot in the bindings array
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back_btn, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.artist_list, 3);
  }
  /**
   * Held only here because the parent class declares no root field. It is cast from bindings[0]
   * after super returns.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ActivityArtistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityArtistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.minovex.common.adapter.LoadMoreRecyclerView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[2]
        );
    // Java requires the super call first, so the root is assigned only after the parent has taken
    // slots 3, 1 and 2.
    this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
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
    // A nonzero value covers both the initial -1 and the 0x1 set by invalidateAll.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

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
