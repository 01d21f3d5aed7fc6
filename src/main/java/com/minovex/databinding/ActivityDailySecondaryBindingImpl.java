/*
 * Connects the activity_daily_secondary layout to its binding: the constructor maps the view tree
 * into three slots, casts slots 1 and 2 into the superclass fields and marks a rebind pending. One
 * dirty bit under the instance lock is the only state, since the layout has no variables or
 * observed fields.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityDailySecondaryBindingImpl extends ActivityDailySecondaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // No included layouts. Slot 0 is the root FrameLayout, recyclerView takes slot 1 and back
        // takes slot 2, giving the count of 3 used below.
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        viewIndexes.put(R.id.recyclerView, 1);
        viewIndexes.put(R.id.back, 2);
    }


    public ActivityDailySecondaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIndexes));
    }

    private ActivityDailySecondaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields. Slot 2 is passed first because backView precedes recyclerView
        // in the superclass constructor.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[2]
                , (com.minovex.common.adapter.LoadMoreRecyclerView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the -1 set before the constructor's
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear share one lock, so a bit set between them cannot be wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
