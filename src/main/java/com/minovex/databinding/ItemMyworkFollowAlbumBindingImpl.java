/*
 * Concrete binding for the follow-album item. Construction maps the inflated views into a
 * three-slot array (root container, included image layout, title), passes them to the base class
 * and marks everything dirty. The only state is mDirtyFlags, guarded by the instance lock: bit 0x2
 * means refresh everything, and bit 0x1 means the included image binding reported a change. Each
 * rebind pass clears the flags and then runs the included binding's pending work, because this
 * layout has no variables of its own.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.minovex.R;

public class ItemMyworkFollowAlbumBindingImpl extends ItemMyworkFollowAlbumBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The array size 3 matches the bindings array, and slot 0, the root, holds one include:
        // include_home_image, mapped into slot 1.
        sIncludes = new IncludedLayouts(3);
        sIncludes.setIncludes(0,
                new String[]{"include_home_image"},
                new int[]{1},
                new int[]{R.layout.include_home_image});
        sViewsWithIds = new SparseIntArray();
        // The title is found by its id and lands in slot 2; with the root and the include this
        // fills the three slots given to mapBindings.
        sViewsWithIds.put(R.id.title_rt, 2);
    }

    /**
     * All bits are set so the binding counts as pending from the start; the constructor's
     * invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemMyworkFollowAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemMyworkFollowAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which onFieldChange uses for the
        // included image binding.
        super(bindingComponent, root, 1
                , (com.minovex.databinding.IncludeHomeImageBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (com.minovex.ui.widget.RubikTextView) bindings[2]
        );
        // Clears the tag that mapBindings used to find the container, leaving the view's tag free
        // after mapping.
        this.container.setTag(null);
        // Stores this binding on the root view, so later bind or getBinding calls on that view
        // return this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well; otherwise a full refresh of this item would
        // leave the image layout's old values in place.
        homeImage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending here, because executeBindings runs
        // it as part of this binding's pass.
        if (homeImage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes with the same lifecycle as this item.
        homeImage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observed field, and it holds the contained image binding; any
                // other slot reports no change.
                return onHomeImageChanged((com.minovex.databinding.IncludeHomeImageBinding) object, fieldId);
        }
        return false;
    }

    private boolean onHomeImageChanged(com.minovex.databinding.IncludeHomeImageBinding HomeImage, int fieldId) {
        // Only field id 0 sets bit 0x1. Returning true lets the base class schedule a rebind, and
        // any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so flags set while binding runs
        // stay for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included layout binds inside this pass, after this item's own flags are already
        // cleared.
        executeBindingsOn(homeImage);
    }
}
