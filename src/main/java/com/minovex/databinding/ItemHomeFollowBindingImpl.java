/*
 * Builds ItemHomeFollowBinding from a three-slot array: the root at 0, the included
 * home_item_title binding at 1 and the rl view at 2. It tracks one bit for a full invalidation
 * (0x2) and one for a change reported by the title (0x1). It forwards invalidation, pending
 * checks, the lifecycle owner and each binding pass to the title binding.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class ItemHomeFollowBindingImpl extends ItemHomeFollowBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // The three slots match mapBindings below; setIncludes records that the root in slot 0
        // contains home_item_title, whose binding goes into slot 1.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0,
                new String[]{"home_item_title"},
                new int[]{1},
                new int[]{R.layout.home_item_title});
        viewIds = new android.util.SparseIntArray();
        // Slot 1 belongs to the include, so rl takes slot 2.
        viewIds.put(R.id.rl, 2);
    }

    public ItemHomeFollowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // 3 is the root, the include and rl; it must be one more than the highest slot, 2.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private ItemHomeFollowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // The arguments go in parameter order, slot 2, 0, 1, not slot order. localFieldCount 1
        // gives the title binding its observed-field slot.
        super(bindingComponent, root, 1, (androidx.recyclerview.widget.RecyclerView) bindings[2], (android.widget.LinearLayout) bindings[0],
                (com.minovex.databinding.HomeItemTitleBinding) bindings[1]
        );
        // Clears the root's inflation tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation, separate from the 0x1 title-change bit.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the title too, so both bindings rebuild in the next pass.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The title's pending work counts here, because this binding's executeBindings runs it.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The title gets the same lifecycle owner, so its observers start and stop with this
        // binding's.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local slot 0 is the title binding; any other slot returns false and schedules
            // nothing.
            case 0:
                return onChangeBinding((com.minovex.databinding.HomeItemTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBinding(com.minovex.databinding.HomeItemTitleBinding binding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x1 and returns true so a rebind is scheduled; other ids return
            // false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under one lock, so no bit set in between is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings inside this same pass.
        executeBindingsOn(titleBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
