/*
 * Implements the theme detail binding by finding its views once and passing rebinds on to a nested
 * stub. The public constructor calls mapBindings to walk the inflated tree into a 16-slot array,
 * with the root in slot 0 and slots 1 to 15 taken from sViewsWithIds. The private constructor then
 * casts each slot into a base class field. mDirtyFlags, read and written only under
 * synchronized(this), records whether a rebind is pending: invalidateAll sets it, executeBindings
 * clears it and hasPendingBindings reads it. No variables are stored and no fields are observed,
 * so the only binding work is on the inflated challenge stub.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class FragmentThemeDetailBindingImpl extends FragmentThemeDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the mapBindings array. For example, R.id.back_iv goes to slot
   * 15, which the private constructor casts to ImageView for backIv. A slot number that disagrees
   * with its cast throws ClassCastException.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.themeThumbnailIv, 1);
    sViewsWithIds.put(R.id.gaosiThumbnailIv, 2);
    sViewsWithIds.put(R.id.headerMaskView, 3);
    sViewsWithIds.put(R.id.appbar, 4);
    sViewsWithIds.put(R.id.header_layout, 5);
    sViewsWithIds.put(R.id.theme_title_tv, 6);
    sViewsWithIds.put(R.id.theme_desc_tv, 7);
    sViewsWithIds.put(R.id.theme_linkLl, 8);
    sViewsWithIds.put(R.id.theme_tag_tv, 9);
    sViewsWithIds.put(R.id.stub_challenge, 10);
    sViewsWithIds.put(R.id.recyclerContainer, 11);
    sViewsWithIds.put(R.id.recyclerView, 12);
    sViewsWithIds.put(R.id.progressBar, 13);
    sViewsWithIds.put(R.id.loading_more_progress, 14);
    sViewsWithIds.put(R.id.back_iv, 15);
  }

  /**
   * Starts with every bit set, so a new binding counts as pending even before invalidateAll
   * narrows it to 1.
   */
  private long mDirtyFlags = -1;

  public FragmentThemeDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 is the slot count: the root at 0 plus the 15 ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private FragmentThemeDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the local field count, since nothing observable is tracked; the arguments follow
    // the base constructor's parameter order, not slot order, so appBar comes from slot 4 and
    // backIv from slot 15.
    super(bindingComponent, root, 0
        , (com.google.android.material.appbar.AppBarLayout) bindings[4]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[5]
        , (android.view.View) bindings[3]
        , (android.widget.ProgressBar) bindings[14]
        , (com.minovex.common.widget.FixedGifProgressBar) bindings[13]
        , (android.widget.FrameLayout) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.FrameLayout) bindings[0]
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[10])
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.ImageView) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[6]
        );
    // Clears the root's plain tag after mapBindings has used the tags to locate the views.
    this.rootLayout.setTag(null);
    // Ties the stub's future binding to this one, so once the stub inflates, its binding is part
    // of this binding's rebinds.
    this.stubChallenge.setContainingBinding(this);
    // Records this binding on the root view, so a later bind call on the same view can find it
    // instead of mapping the tree again.
    setRootTag(root);
    // Marks the binding dirty and requests the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings report true.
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
    // Returns true for any id and stores nothing.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero local fields, no change ever triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and resets the flags under the same lock as invalidateAll, so a request made while
    // this runs sets them again instead of being lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // getBinding stays null until the stub inflates; after that, its pending bindings run here
    // along with this binding's.
    if (this.stubChallenge.getBinding() != null) {
      executeBindingsOn(stubChallenge.getBinding());
    }
  }
}
