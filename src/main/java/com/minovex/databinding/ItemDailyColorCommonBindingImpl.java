/*
 * Concrete binding for the daily color item. With no variables or expressions, it resolves ten
 * child views by id, wraps the stub in a ViewStubProxy and keeps a single dirty bit. Its one real
 * task is in executeBindings. After clearing the flags, it passes the work on to the binding of
 * the stub's inflated layout, if there is one, so that nested binding is updated in the same pass.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ItemDailyColorCommonBindingImpl extends ItemDailyColorCommonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The slots feed the casts in the constructor: itemRoot 1, image 2, progressBar 3,
        // topStartProgressBar 4, topEndFlag 5, touchView 6, viewStub 7, endBottomFlag 8,
        // topStartFlag 9 and topStartTxtFlag 10. Slot 0 is the root FrameLayout.
        sViewsWithIds.put(R.id.itemRoot, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.progressBar, 3);
        sViewsWithIds.put(R.id.topStartProgressBar, 4);
        sViewsWithIds.put(R.id.topEndFlag, 5);
        sViewsWithIds.put(R.id.touchView, 6);
        sViewsWithIds.put(R.id.viewStub, 7);
        sViewsWithIds.put(R.id.endBottomFlag, 8);
        sViewsWithIds.put(R.id.topStartFlag, 9);
        sViewsWithIds.put(R.id.topStartTxtFlag, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemDailyColorCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are needed: the root plus ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemDailyColorCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, so the slots are read out of
        // sequence, starting with endBottomFlag from slot 8.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (com.minovex.common.widget.RoundImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.minovex.common.widget.PicLoadingView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (com.minovex.common.widget.TxtProgressBar) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[10]
            , (android.view.View) bindings[6]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[7])
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the proxy to this binding, so the binding of the layout inflated from the stub can
        // be reached through it.
        this.viewStub.setContainingBinding(this);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
            // The flags are cleared before the nested pass, so this binding reports no pending
            // work while the stub's binding runs.
            mDirtyFlags = 0;
        }
        // rebind the inflated view stub content, if any
        if (viewStub.getBinding() != null) {
            // executeBindingsOn runs the nested binding's pending work right away, inside this
            // pass. Until the stub is inflated, getBinding returns null and this step is skipped.
            executeBindingsOn(viewStub.getBinding());
        }
    }
}
