/*
 * Builds the watermark dialog binding by finding its views by id and handing them to the abstract
 * parent. It keeps the outermost view in a private field. No variables or observed fields are
 * bound, so the only runtime state is the dirty flag. That flag is set on construction and cleared
 * by executeBindings.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogRemoveWatermarkBindingImpl extends DialogRemoveWatermarkBinding  {


    /**
     * No included layouts are declared, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
    null;
    /**
     * Slot numbers for the views found by id, with slot 0 going to the root passed in. The view
     * with id root is slot 1 and becomes the public rootLayout, while slot 0 fills rootConstraint.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.root, 1);
        viewIdMap.put(R.id.bg, 2);
        viewIdMap.put(R.id.thanksBuy, 3);
        viewIdMap.put(R.id.tv_des, 4);
        viewIdMap.put(R.id.watch, 5);
        viewIdMap.put(R.id.close, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootConstraint;

    public DialogRemoveWatermarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the outermost view plus the six mapped ids, whose highest slot is 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, viewIdMap));
    }

    private DialogRemoveWatermarkBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (com.minovex.common.widget.ShapeConstraintLayout) bindings[1]
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            );
        // The outermost ConstraintLayout is kept privately because the parent exposes the view
        // with id root as rootLayout instead.
        this.rootConstraint = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag on the outermost view, which setRootTag then marks with this
        // binding.
        this.rootConstraint.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind so that a first pass runs.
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
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
