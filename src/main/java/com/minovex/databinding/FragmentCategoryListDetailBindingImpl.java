/*
 * Concrete binding for fragment_category_list_detail. It maps three slots, where slot 0 is the
 * outermost RelativeLayout, recycler_view is slot 1 and progress_bar is slot 2. It casts those
 * slots into the parent constructor, clears the root's tag, attaches itself with setRootTag, and
 * marks itself dirty. The binding has no variables, so executeBindings only resets dirtyFlags to
 * zero.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.widget.FixedGifProgressBar;

public class FragmentCategoryListDetailBindingImpl extends FragmentCategoryListDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Two ids use slots 1 and 2, so mapBindings is given a size of 3.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Pending-rebind marker. It is nonzero from construction until the first executeBindings.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.recycler_view, 1);
        viewIdMap.put(R.id.progress_bar, 2);
    }

    public FragmentCategoryListDetailBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, includedLayouts, viewIdMap));
    }

    private FragmentCategoryListDetailBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // progressBar comes from slot 2, recyclerView from slot 1 and root from slot 0, matching
        // viewIdMap and the parent's parameter order.
        super(dataBindingComponent, view, 0, (FixedGifProgressBar) bindings[2], (LoadMoreRecyclerView) bindings[1], (RelativeLayout) bindings[0]);
        // Clears the outermost view's tag, and setRootTag then ties that view to this binding.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Writes 1 under the lock, so a concurrent hasPendingBindings sees either the old
            // value or the new one.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true for the initial -1, which only lasts until the constructor calls
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag atomically. hasPendingBindings then reports false until the next
        // invalidateAll.
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
