/*
 * Builds ItemHomeFollowChildBinding from three slots: the root at 0, the included
 * include_home_image binding at 1 and the title_rt text at 2. Bit 0x2 marks a full invalidation
 * and bit 0x1 a change reported by the image binding. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each reach into the image binding as well.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeFollowChildBindingImpl extends ItemHomeFollowChildBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // Sized to the same three slots; setIncludes records that the root in slot 0 contains
        // include_home_image, whose binding goes into slot 1.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        includedLayouts.setIncludes(0,
                new String[]{"include_home_image"},
                new int[]{1},
                new int[]{R.layout.include_home_image});
        viewIds = new android.util.SparseIntArray();
        // Slot 1 is held by the include, so title_rt takes slot 2.
        viewIds.put(R.id.title_rt, 2);
    }

    public ItemHomeFollowChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // 3 covers the root, the include and title_rt; it must be one more than the highest slot,
        // 2.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, includedLayouts, viewIds));
    }

    private ItemHomeFollowChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // The arguments go in parameter order, slot 1, 0, 2. localFieldCount 1 gives the image
        // binding its observed-field slot.
        super(bindingComponent, root, 1, (com.minovex.databinding.IncludeHomeImageBinding) bindings[1], (android.widget.LinearLayout) bindings[0],
                (RubikTextView) bindings[2]
        );
        // Clears the root's inflation tag, then setRootTag stores this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation; 0x1 is kept for changes from the image binding.
            mDirtyFlags = 0x2L;
        }
        // The image binding is invalidated too, so both bindings rebuild in the next pass.
        includeImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The image binding's pending work counts here, since this binding's executeBindings runs
        // it.
        if (includeImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The image binding gets the same owner, so its observers follow this binding's lifecycle.
        includeImage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local slot 0 is the image binding; any other slot returns false and schedules
            // nothing.
            case 0:
                return onChangeBinding((com.minovex.databinding.IncludeHomeImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBinding(com.minovex.databinding.IncludeHomeImageBinding binding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets 0x1 and returns true so a rebind is scheduled; other ids return
            // false and change nothing.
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
        // No variables are declared; nothing is stored and every id reports true.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset under one lock, so a bit set concurrently is not
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the image binding's pending bindings inside this pass, keeping parent and include
        // in step.
        executeBindingsOn(includeImage);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
