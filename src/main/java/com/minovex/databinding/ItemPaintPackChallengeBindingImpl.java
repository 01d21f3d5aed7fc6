/*
 * Concrete binding for the challenge item. Like the plain paint-pack item it has no variables, but
 * its root is a SquareCardView and its id slots are cover 1, label 2 and name 3. The constructor
 * maps those four views, clears the root's mapping tag, records itself on the root and sets one
 * dirty bit, which executeBindings later clears without touching any view.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;
import com.minovex.common.widget.SquareCardView;

public class ItemPaintPackChallengeBindingImpl extends ItemPaintPackChallengeBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes the constructor reads; label is 2 and name is
        // 3, the reverse of the plain paint-pack item.
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.label, 2);
        sViewsWithIds.put(R.id.name, 3);
    }

    // views
    @NonNull
    private final SquareCardView mboundView0;

    /**
     * Stays all ones until invalidateAll in the constructor sets it to 0x1.
     */
    private long mDirtyFlags = -1;

    public ItemPaintPackChallengeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemPaintPackChallengeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so the local field count is 0 and onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
                , (com.minovex.common.widget.RoundImageView) bindings[1]
                , (com.minovex.common.widget.ShapeButton) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (com.minovex.common.widget.SquareCardView) bindings[0];
        // Clears the card's mapping tag, freeing the view's tag after the bindings array is built.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so a later bind on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit and only means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidate and the next executeBindings, because nothing else
            // sets the flags.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot is taken and cleared in one locked step, so no pending state survives
            // the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
