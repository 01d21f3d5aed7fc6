/*
 * Fills the four view fields of FragmentTestResourceBinding from a 5-slot binding array built by
 * mapBindings. Slot 0 is the root LinearLayout, kept privately, and slots 1 to 4 are found by id.
 * The layout binds no variables or observable fields, so invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear a pending-rebind flag.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class FragmentTestResourceBindingImpl extends FragmentTestResourceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Binding index of each view that has an id
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.spanner, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }
    /**
     * Root view from slot 0. No superclass field takes it, so it is held here for clearing its
     * tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Nonzero means a rebind is pending. It starts at -1 and becomes 0x1 in the constructor.
     */
    private long mDirtyFlags = -1L;
    public FragmentTestResourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots are the highest index (4) plus one for the root. Adding an id at index 5
        // requires raising this to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTestResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then the four slots cast in superclass parameter order: back,
        // progressBar, recyclerView, spanner.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.minovex.common.widget.FixedGifProgressBar) bindings[4]
            , (com.minovex.common.adapter.LoadMoreRecyclerView) bindings[3]
            , (android.widget.Spinner) bindings[2]
            );


        // The cast must match the root element's class, LinearLayout, or it throws
        // ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view for later lookup through DataBindingUtil.
        setRootTag(root);


        // Sets the pending flag and schedules the first executeBindings pass.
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
            // Any nonzero value, including the initial -1, reports a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every id without storing anything.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clears the flags under the lock so hasPendingBindings returns false. No view is
            // updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
