/*
 * Builds the binding for item_theme_view from the mapped view array and binds one variable, an
 * ItemBase whose clickListener goes on the root ConstraintLayout. setVariable with id 1 stores the
 * item, sets dirty bit 0x1 and requests a rebind. Later, executeBindings reads and clears the
 * flags under the lock and, if bit 0x1 was set, applies the listener. The constructor calls
 * invalidateAll, so the first rebind also runs that step. At that point the item is still null,
 * which sets a null listener on the root.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ItemThemeViewBindingImpl extends ItemThemeViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is the root, so the fifteen ids take slots 1 to 15 and mapBindings is asked for 16
    // slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action_layout, 1);
    sViewsWithIds.put(R.id.anim_icon, 2);
    sViewsWithIds.put(R.id.coloring_button, 3);
    sViewsWithIds.put(R.id.countdown_layout, 4);
    sViewsWithIds.put(R.id.countdown_text, 5);
    sViewsWithIds.put(R.id.cover_image, 6);
    sViewsWithIds.put(R.id.date_text, 7);
    sViewsWithIds.put(R.id.date_title, 8);
    sViewsWithIds.put(R.id.discount_icon, 9);
    sViewsWithIds.put(R.id.enter_icon, 10);
    sViewsWithIds.put(R.id.gallery_button, 11);
    sViewsWithIds.put(R.id.name_text, 12);
    sViewsWithIds.put(R.id.owned_layout, 13);
    sViewsWithIds.put(R.id.shimmer_container, 14);
    sViewsWithIds.put(R.id.tag_text, 15);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ItemThemeViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ItemThemeViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.view.View) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.view.View) bindings[13]
        , (com.minovex.shimmer.ShimmerFrameLayout) bindings[14]
        , (android.widget.TextView) bindings[15]
        );
    // The root stays private to this class, and the base class receives only slots 1 to 15.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    variableSet = false;
    // variable id 1 is the bound item (as in ItemSkinImageBindingImpl): its clickListener goes on the root
    if (1 == variableId) {
      // A non-null value that is not an ItemBase throws ClassCastException here. Null is accepted,
      // and the next rebind then sets a null listener.
      item = (com.minovex.common.adapter.item.ItemBase) variable;
      synchronized(this) {
        // The OR keeps any bit already pending. With one flag in use, the result is 0x1 either
        // way.
        mDirtyFlags |= 0x1L;
      }
      super.requestRebind();
      variableSet = true;
    }
    return variableSet;
  }

  /**
   * Holds the last value passed to setVariable with id 1 and starts out null.
   */
  @Nullable
  private com.minovex.common.adapter.item.ItemBase item;

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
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
    if ((dirtyFlags & 0x1L) != 0) {
      // For example, setVariable(1, item) followed by a rebind sets item.clickListener on the
      // root, and setVariable(1, null) followed by a rebind sets null.
      this.mboundView0.setOnClickListener(item == null ? null : item.clickListener);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
