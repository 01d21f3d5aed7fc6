/*
 * Binds the views of the home say-hello item layout to typed fields and runs the data-binding
 * rebind cycle for them, though no variables or observable fields are bound. The public
 * constructor has mapBindings walk the inflated tree into an eight-slot array. The private
 * constructor casts each slot into the base constructor, and invalidateAll then marks the binding
 * dirty. mDirtyFlags is the shared state: invalidateAll sets it, hasPendingBindings reads it and
 * executeBindings clears it, each under the instance lock.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class ItemHomeSayHelloBindingImpl extends ItemHomeSayHelloBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so
        // left_cl lands in slot 1 and day_rt in slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.left_cl, 1);
        sViewsWithIds.put(R.id.hour_iv, 2);
        sViewsWithIds.put(R.id.title_rt, 3);
        sViewsWithIds.put(R.id.subtitle_rt, 4);
        sViewsWithIds.put(R.id.right_ll, 5);
        sViewsWithIds.put(R.id.month_rt, 6);
        sViewsWithIds.put(R.id.day_rt, 7);
    }

    public ItemHomeSayHelloBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 covers the root plus the seven ids above; a smaller array would have no slot
        // for day_rt.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemHomeSayHelloBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: for example,
        // the first view passed is slot 7 (day_rt) and the third is slot 1 (left_cl).
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.minovex.ui.widget.RubikTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            );
        // Clears the tag on this view before setRootTag records this binding on the root view, so
        // the binding can later be found from it.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag this binding uses, so any non-zero value means a rebind is
            // due.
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
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
