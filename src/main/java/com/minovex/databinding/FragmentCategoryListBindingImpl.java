/*
 * Concrete binding for fragment_category_list that locates its views by id and tracks a
 * pending-rebind flag. mapBindings fills four slots: slot 0 is the outermost RelativeLayout and
 * slots 1 to 3 come from viewIdMap. Those slots are cast into the parent constructor. The
 * constructor then clears the root tag, calls setRootTag and invalidateAll, and executeBindings
 * later only resets the flag.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.widget.FixedGifProgressBar;

public class FragmentCategoryListBindingImpl extends FragmentCategoryListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * left_recycleview uses slot 1, right_recycleview slot 2 and progress_bar slot 3. Slot 0 stays
     * free for the outermost view, so the array size is 4.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Starts at -1 but is replaced by 1 in the constructor. Any nonzero value counts as pending.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.left_recycleview, 1);
        viewIdMap.put(R.id.right_recycleview, 2);
        viewIdMap.put(R.id.progress_bar, 3);
    }

    public FragmentCategoryListBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 4, includedLayouts, viewIdMap));
    }

    private FragmentCategoryListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The parent takes leftRecycleview, progressBar, rightRecycleview and root, which maps to
        // slots 1, 3, 2 and 0.
        super(dataBindingComponent, view, 0, (RecyclerView) bindings[1], (FixedGifProgressBar) bindings[3], (RecyclerView) bindings[2], (RelativeLayout) bindings[0]);
        // Clears the tag on the outermost view before setRootTag links that view to this binding.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set inside the lock and requestRebind is called outside it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, including the initial -1, counts as pending.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag inside the lock. No view is changed, so this only ends the pending
        // state.
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
