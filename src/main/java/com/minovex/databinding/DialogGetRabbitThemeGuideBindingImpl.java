/*
 * Binds the dialog_get_rabbit_theme_guide layout, whose root is a FrameLayout holding four
 * included layouts with bindings of their own. Construction maps five slots, the root at 0 and the
 * included bindings at 1 to 4, and passes them to the parent class. Each override fans out to the
 * four children: invalidateAll and setLifecycleOwner pass through to each, hasPendingBindings asks
 * each, and executeBindings runs each after clearing its own flags. onFieldChange turns a
 * whole-object change in a child into one of four dirty bits, while bit 0x10 stands for this
 * binding itself.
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

public class DialogGetRabbitThemeGuideBindingImpl extends DialogGetRabbitThemeGuideBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The included layouts sit in the root (slot 0).
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // For the view in slot 0, mapBindings matches each included child by these layout names and
    // stores its binding at the paired index, so the names, the indexes and the layout ids must
    // stay in the same order.
    sIncludes.setIncludes(0,
        new String[] {"include_get_rabbit_theme_guide_btn", "include_get_rabbit_theme_guide_item", "include_get_rabbit_theme_guide_success", "include_get_rabbit_theme_guide_theme_tab"},
        new int[] {1, 2, 3, 4},
        new int[] {R.layout.include_get_rabbit_theme_guide_btn, R.layout.include_get_rabbit_theme_guide_item, R.layout.include_get_rabbit_theme_guide_success, R.layout.include_get_rabbit_theme_guide_theme_tab});
    sViewsWithIds = null;
  }

  public DialogGetRabbitThemeGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four included bindings; the 5 must equal the size given to
    // IncludedLayouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private DialogGetRabbitThemeGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 is the local field count: one per included binding, matching ids 0 to 3 in
    // onFieldChange.
    super(bindingComponent, root, 4
        , (android.widget.FrameLayout) bindings[0]
        , (com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBinding) bindings[1]
        , (com.minovex.databinding.IncludeGetRabbitThemeGuideItemBinding) bindings[2]
        , (com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBinding) bindings[3]
        , (com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBinding) bindings[4]
        );
    // contentFrame is bindings[0], the root itself, so its tag is the one cleared before
    // setRootTag.
    this.contentFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x10 is set here; the four child bits stay clear because each child is
        // invalidated on its own just below.
        mDirtyFlags = 0x10L;
    }
    btnBinding.invalidateAll();
    itemBinding.invalidateAll();
    successBinding.invalidateAll();
    themeTabBinding.invalidateAll();
    // Called after the children are invalidated, so the one outer pass also carries out their
    // pending work.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks its own flags first, then each child in field order, returning at the first true; it
    // is false only when all five sources are clean.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (btnBinding.hasPendingBindings()) {
      return true;
    }
    if (itemBinding.hasPendingBindings()) {
      return true;
    }
    if (successBinding.hasPendingBindings()) {
      return true;
    }
    if (themeTabBinding.hasPendingBindings()) {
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
    // super runs first, then the owner is handed to each child, which does not get it from the
    // parent otherwise.
    super.setLifecycleOwner(lifecycleOwner);
    btnBinding.setLifecycleOwner(lifecycleOwner);
    itemBinding.setLifecycleOwner(lifecycleOwner);
    successBinding.setLifecycleOwner(lifecycleOwner);
    themeTabBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field ids match constructor order: 0 btn, 1 item, 2 success, 3 theme tab; any other id
    // falls through to false.
    switch (localFieldId) {
      case 0 :
        return onChangeBtnBinding((com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBinding) object, fieldId);
      case 1 :
        return onChangeItemBinding((com.minovex.databinding.IncludeGetRabbitThemeGuideItemBinding) object, fieldId);
      case 2 :
        return onChangeSuccessBinding((com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBinding) object, fieldId);
      case 3 :
        return onChangeThemeTabBinding((com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeBtnBinding(com.minovex.databinding.IncludeGetRabbitThemeGuideBtnBinding BtnBinding, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
        // Worked case: after construction and a finished pass the flags are 0; a whole change in
        // btnBinding gives 0 | 0x1 = 0x1, and one in themeTabBinding too gives 0x9.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // Any other field id leaves the flags as they are and reports no change.
    return false;
  }

  private boolean onChangeItemBinding(com.minovex.databinding.IncludeGetRabbitThemeGuideItemBinding ItemBinding, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x2 belongs to itemBinding, per the flag mapping below.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeSuccessBinding(com.minovex.databinding.IncludeGetRabbitThemeGuideSuccessBinding SuccessBinding, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x4 belongs to successBinding.
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeThemeTabBinding(com.minovex.databinding.IncludeGetRabbitThemeGuideThemeTabBinding ThemeTabBinding, int fieldId) {
    // field id 0 stands for a change of all fields
    if (fieldId == 0) {
      synchronized(this) {
        // Bit 0x8 belongs to themeTabBinding.
        mDirtyFlags |= 0x8L;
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
      // Flags are cleared before the children run, so a change reported during their passes sets a
      // fresh bit for the next outer pass.
      mDirtyFlags = 0;
    }
    // The children run in field order from inside this pass, since each is a contained binding and
    // does not schedule its own.
    executeBindingsOn(btnBinding);
    executeBindingsOn(itemBinding);
    executeBindingsOn(successBinding);
    executeBindingsOn(themeTabBinding);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): btnBinding
      flag 1 (0x2L): itemBinding
      flag 2 (0x4L): successBinding
      flag 3 (0x8L): themeTabBinding
      flag 4 (0x10L): null
    flag mapping end*/
}
