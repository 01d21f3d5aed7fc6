/*
 * Builds the concrete binding for a layout whose root is a RelativeLayout. mapBindings fills a
 * seven-slot array, with the root at slot 0 and the six id-mapped views at slots 1 to 6, and the
 * private constructor hands those slots to ItemHomeArtistBinding. The layout declares no variables
 * and observes nothing, so a binding pass only clears the single dirty bit.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class ItemHomeArtistBindingImpl extends ItemHomeArtistBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // Each entry gives the array slot mapBindings puts that view into; slot 0 is kept for the
        // root, so numbering starts at 1.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.title_iv, 1);
        viewIds.put(R.id.text_iv, 2);
        viewIds.put(R.id.rootLayout, 3);
        viewIds.put(R.id.rl, 4);
        viewIds.put(R.id.refresh_iv, 5);
        viewIds.put(R.id.bottom_line_iv, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ItemHomeArtistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        // 7 is the slot count, the root plus the six ids above; it must exceed the highest slot,
        // 6.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private ItemHomeArtistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // The slots go in the base constructor's parameter order, not slot order: 6, 5, 4, 3, 2,
        // 1. localFieldCount 0 means no field is observed.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[5],
                (androidx.recyclerview.widget.RecyclerView) bindings[4],
                (android.widget.LinearLayout) bindings[3], (android.widget.ImageView) bindings[2], (android.widget.ImageView) bindings[1]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag inflation left on the root, then setRootTag stores this binding on the
        // root view so it can be found from that view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; hasPendingBindings reports true until
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored and any id is reported as handled.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and the reset happen under one lock, so a flag set at the same moment by
        // invalidateAll is not lost between the read and the clear.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
