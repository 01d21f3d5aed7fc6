/*
 * Concrete binding for item_activities_footer. mapBindings fills a three-slot array, and the
 * private constructor passes slots 1 and 2 to bg and bgGif, keeping slot 0 as the FrameLayout
 * root. setVariable routes variable id 1 to setItem, which only assigns mItem. A dirty-flag word,
 * read and written under synchronized(this), marks a pending rebind that invalidateAll sets and
 * executeBindings clears.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.activities.items.ActivitiesFooterItem;

public class ItemActivitiesFooterBindingImpl extends ItemActivitiesFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bg takes slot 1 and bgGif slot 2, matching the casts in the private constructor; slot 0
        // is the root.
        sViewsWithIds.put(R.id.bg, 1);
        sViewsWithIds.put(R.id.bgGif, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public ItemActivitiesFooterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 3 is the root plus the two ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemActivitiesFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.common.widget.RatioImageView) bindings[1]
            , (com.minovex.common.widget.RatioImageView) bindings[2]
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
                // Sets the flags to 0x2; being non-zero, this makes hasPendingBindings report true
                // until executeBindings clears it.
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
        // Only id 1 is accepted, and the cast throws ClassCastException if the value is not an
        // ActivitiesFooterItem. Any other id leaves the binding unchanged and returns false.
        if (1 == variableId) {
            setItem((ActivitiesFooterItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ActivitiesFooterItem Item) {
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
