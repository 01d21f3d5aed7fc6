/*
 * Concrete binding for item_activities_header. mapBindings fills a five-slot array, and the
 * private constructor passes slots 1–4 to the parent fields, keeping slot 0 as the FrameLayout
 * root. setVariable routes variable id 1 to setItem, which only assigns mItem. One dirty-flag
 * word, read and written under synchronized(this), tracks a pending rebind: invalidateAll sets it
 * and requests a rebind, and executeBindings copies and clears it.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.activities.items.ActivitiesHeaderItem;

public class ItemActivitiesHeaderBindingImpl extends ItemActivitiesHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots must match the casts below: headerBg 1, headerBgGif 2, curPlayerCount 3, music 4;
        // slot 0 is the root.
        sViewsWithIds.put(R.id.headerBg, 1);
        sViewsWithIds.put(R.id.headerBgGif, 2);
        sViewsWithIds.put(R.id.curPlayerCount, 3);
        sViewsWithIds.put(R.id.music, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ItemActivitiesHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is one slot for the root plus the four ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemActivitiesHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent constructor's parameter order (curPlayerCount, headerBg,
        // headerBgGif, music), so the slots are read as 3, 1, 2, 4.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            , (com.minovex.common.widget.RatioImageView) bindings[1]
            , (com.minovex.common.widget.RatioImageView) bindings[2]
            , (android.view.View) bindings[4]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Drops the root's layout tag that mapBindings read, then setRootTag records this binding
        // on the root for later bind() calls.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the flags to 0x2; any non-zero value keeps hasPendingBindings true until
                // executeBindings resets them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted, and the cast throws ClassCastException for anything other than an
        // ActivitiesHeaderItem. Any other id changes nothing and returns false.
        if (1 == variableId) {
            setItem((ActivitiesHeaderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ActivitiesHeaderItem Item) {
        // Only stores the reference, which getItem returns.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear share one lock, so a concurrent invalidateAll is never lost between
            // the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
