/*
 * Binds an ExpireItem's click listener onto the untagged text view in item_rv_expire. setItem
 * stores the item, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the instance lock; when either bit is set it
 * reads item.clickListener, or uses null if there is no item, and installs it on mboundView1. The
 * errorText view, found by id, is exposed but not bound here.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemRvExpireBindingImpl extends ItemRvExpireBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only errorTxt is looked up by id (slot 2); the root in slot 0 and the clickable text in
        // slot 1 are found through their layout tags.
        sViewsWithIds.put(R.id.errorTxt, 2);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final RubikTextView mboundView1;

    /**
     * Stays all ones until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemRvExpireBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemRvExpireBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; the item is a plain variable, so changes inside it are not tracked
        // and need another setItem.
        super(bindingComponent, root, 0
                , (com.minovex.ui.widget.RubikTextView) bindings[2]
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.minovex.ui.widget.RubikTextView) bindings[1];
        // Clears the mapping tag on the clickable text view.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask, so the first pass runs the listener binding even
            // before any item is set.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 is the same id that setItem announces with notifyPropertyChanged; any other id
        // returns false.
        if (1 == variableId) {
            // A value of another type throws ClassCastException here.
            setItem((com.minovex.common.adapter.item.ExpireItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.minovex.common.adapter.item.ExpireItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change listeners registered on this binding that the item changed.
        notifyPropertyChanged(1);
        super.requestRebind();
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
            dirtyFlags = mDirtyFlags;
            // Clears the flags together with the read, so a setItem arriving during the pass sets
            // 0x1 again for the next one.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = null;
        com.minovex.common.adapter.item.ExpireItem item = this.item;

        // Example: after setItem the flags are 0x1, and 0x1 & 0x3 is nonzero, so the listener is
        // read; with flags 0 the view is left untouched.
        if ((dirtyFlags & 0x3L) != 0) {


            // With no item the listener stays null, and setting null clears any listener left from
            // an earlier item.
            if (item != null) {
                // read item.clickListener
                listener = item.clickListener;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setOnClickListener(listener);
        }
    }
}
