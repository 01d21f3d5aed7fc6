/*
 * Locates the views of item_home_normal_collection once and keeps dirty state for a binding that
 * binds no expressions. The public constructor gathers the views with mapBindings, and the private
 * constructor stores them, tags the root and schedules a first pass. executeBindings then simply
 * resets the flags. All reads and writes of mDirtyFlags are synchronized on this instance.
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

public class ItemHomeNormalCollectionBindingImpl extends ItemHomeNormalCollectionBinding {

  /**
   * Null, meaning mapBindings handles no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers for mapBindings: title_rt gets 1, subtitle_rt 2, rl 3 and refresh_iv 4, with
    // the root fixed at 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_rt, 1);
    sViewsWithIds.put(R.id.subtitle_rt, 2);
    sViewsWithIds.put(R.id.rl, 3);
    sViewsWithIds.put(R.id.refresh_iv, 4);
  }

  public ItemHomeNormalCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Array of five: the root view plus the four mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemHomeNormalCollectionBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Nothing is observed, so the local field count is 0; the rl view in slot 3 becomes planList
    // and slot 0 becomes rootLayout.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (RecyclerView) bindings[3]
        , (LinearLayout) bindings[0]
        , (RubikTextView) bindings[2]
        , (RubikTextView) bindings[1]
        );
    // Clears the root's plain tag, after which setRootTag stores this binding on the root for
    // lookup.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag, 0x1; hasPendingBindings is true whenever it is set.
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
    // Both arguments are ignored and true is returned on every call.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields, so changes never mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Reading and zeroing under one lock means a later invalidation sets a new flag and
        // schedules another pass.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
