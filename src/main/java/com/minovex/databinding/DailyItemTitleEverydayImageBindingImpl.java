/*
 * Binds a LinearLayout-rooted view tree with four id'd children and no data variables. The public
 * constructor walks the tree once through mapBindings, and the private one casts the views it
 * found into the superclass constructor. It then calls invalidateAll to mark the binding dirty and
 * ask for a rebind. The only mutable state is a dirty bit in mDirtyFlags, read and written under
 * the object's lock; executeBindings clears it and changes no view.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class DailyItemTitleEverydayImageBindingImpl extends DailyItemTitleEverydayImageBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id maps to a slot in the array that mapBindings fills; slot 0 is reserved for the
        // root, so the ids start at 1.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_month, 2);
        sViewsWithIds.put(R.id.tv_more, 3);
        sViewsWithIds.put(R.id.see_all_rt, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DailyItemTitleEverydayImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 5 is the root slot plus the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DailyItemTitleEverydayImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the superclass parameter order, not slot order: 4 (see_all_rt), 2
        // (tv_month), 3 (tv_more, a FrameLayout), 1 (tv_title). A view of another type in the
        // layout makes its cast throw ClassCastException here.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
            // True from construction or invalidateAll until the next executeBindings zeroes the
            // bits.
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
            mDirtyFlags = 0;
        }
    }
}
