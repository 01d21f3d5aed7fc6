/*
 * Connects the complete-mywork layout to typed view fields. The public constructor walks the root
 * view once with mapBindings into a seven-slot array, and the private constructor casts slots 1 to
 * 6 into the superclass fields and keeps slot 0 as the root frame. One dirty-flag word, read and
 * written under synchronized(this), ties invalidateAll, hasPendingBindings and executeBindings
 * together. There are no variables or observable fields, so a rebind only clears that word.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentCompleteMyworkBindingImpl extends FragmentCompleteMyworkBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its index in the bindings array; index 0 is not listed because it holds
     * the root frame.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.minovex.R.id.mywork_img_rl, 1);
        sViewsWithIds.put(com.minovex.R.id.empty_ll, 2);
        sViewsWithIds.put(com.minovex.R.id.error_iv, 3);
        sViewsWithIds.put(com.minovex.R.id.empty_content_rt, 4);
        sViewsWithIds.put(com.minovex.R.id.gotolibrary_tv, 5);
        sViewsWithIds.put(com.minovex.R.id.progressBar, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FragmentCompleteMyworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the array length: one root slot plus the six ids above, so any slot index of 7
        // or more would fall outside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentCompleteMyworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 4 comes first;
        // the leading 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.minovex.common.widget.FixedGifProgressBar) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the tag mapBindings read on the root frame before setRootTag records this binding
        // on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; this narrows the word to 1 and
        // schedules a first rebind.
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
            // Copying and clearing under the lock means an invalidateAll that arrives afterwards
            // marks a fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
