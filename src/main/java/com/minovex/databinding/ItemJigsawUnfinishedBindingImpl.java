/*
 * Builds an ItemJigsawUnfinishedBinding from an inflated item_jigsaw_unfinished tree and keeps the
 * rebind state, with nothing bound to data. mapBindings gathers the root and eight id-tagged views
 * into a nine-slot array. The private constructor casts each slot into the base class's parameter
 * order. One dirty-flag word, guarded by the instance lock, is set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.RoundImageView;
import com.minovex.common.widget.SquareShapeConstraintLayout;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.ui.widget.RubikTextView;

public class ItemJigsawUnfinishedBindingImpl extends ItemJigsawUnfinishedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root, so image through touchView take slots 1 to 8.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.topStartFlag, 3);
        sViewsWithIds.put(R.id.topStartTxtFlag, 4);
        sViewsWithIds.put(R.id.topStartProgressBar, 5);
        sViewsWithIds.put(R.id.topEndFlag, 6);
        sViewsWithIds.put(R.id.endBottomFlag, 7);
        sViewsWithIds.put(R.id.touchView, 8);
    }

    public ItemJigsawUnfinishedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root plus the eight ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemJigsawUnfinishedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts must match the layout's real types; for example, slot 5 (topStartProgressBar) must
        // be a TxtProgressBar, and slot 8 is taken as a plain View.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (RoundImageView) bindings[1]
            , (SquareShapeConstraintLayout) bindings[0]
            , (PicLoadingView) bindings[2]
            , (ImageView) bindings[6]
            , (ImageView) bindings[3]
            , (TxtProgressBar) bindings[5]
            , (RubikTextView) bindings[4]
            , (View) bindings[8]
            );
        // Drops the root's tag, then setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is ever set, as a single flag meaning the whole binding is invalid.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings zeroes the flags after the most recent invalidateAll.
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
        // With a local field count of 0, no field ids exist, so this never reports a change.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically with respect to invalidateAll, which uses the
            // same lock.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
