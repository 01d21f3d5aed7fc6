/*
 * Concrete binding for item_color_common_image. A static table gives each id-bearing view an array
 * slot, mapBindings fills a ten-slot array from the tree with the root at slot 0, and the private
 * constructor casts each slot into the parent's fields, wraps the stub in a proxy and marks itself
 * dirty. Each binding pass only clears the dirty flag and, once the stub has been inflated, runs
 * the stub's own binding.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ItemColorCommonImageBindingImpl extends ItemColorCommonImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here are the indices read in the constructor below; changing one without
        // the other hands a view to the wrong field or cast.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.topStartFlag, 3);
        sViewsWithIds.put(R.id.topStartTxtFlag, 4);
        sViewsWithIds.put(R.id.topStartProgressBar, 5);
        sViewsWithIds.put(R.id.topEndFlag, 6);
        sViewsWithIds.put(R.id.endBottomFlag, 7);
        sViewsWithIds.put(R.id.touchView, 8);
        sViewsWithIds.put(R.id.viewStub, 9);
    }

    public ItemColorCommonImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: index 0 for the root plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemColorCommonImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Super arguments follow the parent constructor's order, so endBottomFlag at slot 7 comes
        // first and the root at slot 0 is third.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (com.minovex.common.widget.RoundImageView) bindings[1]
            , (com.minovex.common.widget.SquareShapeConstraintLayout) bindings[0]
            , (com.minovex.common.widget.PicLoadingView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (com.minovex.common.widget.TxtProgressBar) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (android.view.View) bindings[8]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[9])
            );
        this.rootLayout.setTag(null);
        // Links the proxy to this binding so that the stub's binding, once inflated, is treated as
        // a child of this one.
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
        return true;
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

        // the stub has a binding only after it has been inflated
        if (viewStub.getBinding() != null) {
            // Runs the child binding's pending work within this pass rather than leaving it for
            // its own scheduled rebind.
            executeBindingsOn(viewStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
