/*
 * Concrete binding for item_activities_mask, whose only tracked view is the
 * CircularRevealFrameLayout root. mapBindings fills a one-slot array, and the constructor keeps
 * slot 0 as that root. A dirty-flag word, read and written under synchronized(this), marks a
 * pending rebind: invalidateAll sets it and requests a rebind, and executeBindings copies and
 * clears it. setVariable stores nothing.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemActivitiesMaskBindingImpl extends ItemActivitiesMaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No child ids are tracked, so the table is null and mapBindings maps only the root.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.minovex.common.widget.CircularRevealFrameLayout rootLayout;

    public ItemActivitiesMaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 1 is the single slot for the root; no other slots are needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemActivitiesMaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (com.minovex.common.widget.CircularRevealFrameLayout) bindings[0];
        // Drops the root's layout tag that mapBindings read, then setRootTag records this binding
        // on the root so bind() can find it later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // sets the flags back to 0.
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
            // Copy and clear share one lock, so a concurrent invalidateAll is never lost between
            // the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
