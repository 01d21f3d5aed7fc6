/*
 * Creates an ItemHomeTreasureChildBinding from an inflated item_home_treasure_child tree and keeps
 * the dirty-flag state of the rebind cycle, although no data is bound. mapBindings places the root
 * and nine id-tagged views into a ten-slot array. The private constructor casts those slots into
 * the base fields. invalidateAll, hasPendingBindings and executeBindings share one flag word under
 * the instance lock.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeTreasureChildBindingImpl extends ItemHomeTreasureChildBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order: collection_iv is slot 1 and corner_iv is slot 9, with
        // slot 0 being the root.
        sViewsWithIds.put(R.id.collection_iv, 1);
        sViewsWithIds.put(R.id.score_rt, 2);
        sViewsWithIds.put(R.id.pick_shadow_iv, 3);
        sViewsWithIds.put(R.id.pick_count_rt, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.tag_rt, 6);
        sViewsWithIds.put(R.id.title_rt, 7);
        sViewsWithIds.put(R.id.subtitle_rt, 8);
        sViewsWithIds.put(R.id.corner_iv, 9);
    }

    public ItemHomeTreasureChildBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root plus nine ids; this count must grow if an id with a higher slot
        // is added above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemHomeTreasureChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reorders slots to match the base's alphabetical parameters: cornerImage takes slot 9
        // (corner_iv) and titleText takes slot 7 (title_rt).
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[9]
            , (RubikTextView) bindings[4]
            , (ImageView) bindings[3]
            , (PicLoadingView) bindings[5]
            , (LinearLayout) bindings[0]
            , (RubikTextView) bindings[2]
            , (RubikTextView) bindings[8]
            , (RubikTextView) bindings[6]
            , (RubikTextView) bindings[7]
            );
        // Removes the root's tag before setRootTag attaches this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the flag and then calling requestRebind lets a later executeBindings pass
            // see work to do.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero from construction until executeBindings has run once after the last
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and returns true without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no local fields to observe, so every call falls through to false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied out and zeroed under the lock; the copy is not used afterwards,
            // so no view is updated.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
