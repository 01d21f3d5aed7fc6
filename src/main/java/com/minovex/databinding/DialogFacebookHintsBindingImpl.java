/*
 * Concrete binding for dialog_facebook_hints, whose only observed state is the included loading
 * binding. mapBindings fills ten slots and, through sIncludes, inflates the include into slot 2.
 * The constructor then passes all slots to the parent. Invalidation, pending checks, the lifecycle
 * owner and binding execution are all forwarded to loadingLayout, and a change reported by it sets
 * a dirty bit here.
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

public class DialogFacebookHintsBindingImpl extends DialogFacebookHintsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ten entries match the ten binding slots. setIncludes says the view in slot 1 contains one
    // include, placed in slot 2 and inflated from layout_fb_hints_loading.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1, 
      new String[] {"layout_fb_hints_loading"},
      new int[] {2},
      new int[] {com.minovex.R.layout.layout_fb_hints_loading});
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 9 hold views found by id, because slots 0, 1 and 2 are taken by the root, the
    // content layout and the include.
    sViewsWithIds.put(R.id.card_root, 3);
    sViewsWithIds.put(R.id.bg_gift, 4);
    sViewsWithIds.put(R.id.hintCount, 5);
    sViewsWithIds.put(R.id.fbHintTitle, 6);
    sViewsWithIds.put(R.id.fbHintContent, 7);
    sViewsWithIds.put(R.id.action, 8);
    sViewsWithIds.put(R.id.frame_close, 9);
  }

  private long mDirtyFlags = -1L;
  public DialogFacebookHintsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private DialogFacebookHintsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the local field count: one observed field, the included loading binding, watched as
    // local field 0.
    super(bindingComponent, root, 1
        , (com.minovex.ui.widget.RubikTextView) bindings[8]
        , (android.widget.ImageView) bindings[4]
        , (com.minovex.ui.widget.DialogCardView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.minovex.ui.widget.RubikTextView) bindings[7]
        , (com.minovex.ui.widget.RubikTextView) bindings[6]
        , (android.widget.ImageView) bindings[9]
        , (com.minovex.ui.widget.RubikTextView) bindings[5]
        , (com.minovex.databinding.LayoutFbHintsLoadingBinding) bindings[2]
        );
    this.contentLayout.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 marks a full invalidation and is kept apart from bit 0x1, which
      // onChangeLoadingLayout sets when the include changes.
      mDirtyFlags = 0x2L;
    }
    loadingLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Also reports pending work when only the included binding has some, even if this binding's
    // own flags are clear.
    if (loadingLayout.hasPendingBindings()) {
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
    // Passes the same owner to the include so both bindings use it.
    loadingLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoadingLayout((com.minovex.databinding.LayoutFbHintsLoadingBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoadingLayout(LayoutFbHintsLoadingBinding LoadingLayout, int fieldId) {
    // Only fieldId 0 from the include marks this binding dirty. Any other field id returns false
    // and is ignored.
    if (fieldId == 0) {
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
    // Runs any pending bindings of the include within this binding's pass.
    executeBindingsOn(loadingLayout);
  }
}
