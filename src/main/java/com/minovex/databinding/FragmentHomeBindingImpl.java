/*
 * Concrete binding for the home layout. A single mapBindings pass fills a five-slot array that the
 * private constructor casts into the superclass fields. One dirty-flag word guarded by
 * synchronized(this) tracks pending rebinds. With no variables or observed fields, executeBindings
 * only resets the word.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 4 are assigned by id; the root frame takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.minovex.R.id.home_bg, 1);
        sViewsWithIds.put(com.minovex.R.id.home_rl, 2);
        sViewsWithIds.put(com.minovex.R.id.loading_pb, 3);
        sViewsWithIds.put(com.minovex.R.id.tag_rt, 4);
    }

    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order puts slot 0, the root frame, fourth among the views.
        super(bindingComponent, root, 0
            , (com.minovex.business.home.view.HomeBgImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.minovex.common.widget.FixedGifProgressBar) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            );
        // rootLayout is the public superclass field here, and its tag is cleared before setRootTag
        // claims the root for this binding.
        this.rootLayout.setTag(null);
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
            // Reset to zero so hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
