/*
 * Binds a RetryItem's click listener onto the inner frame of item_rv_retry. setItem stores the
 * item, sets dirty bit 0x1, notifies property listeners and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings snapshots and clears the flags under the instance lock; if either
 * bit is set it reads item.clickListener, or uses null when there is no item, and installs it on
 * the inner frame. statusImage and errorText are exposed by id but not bound here.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;

public class ItemRvRetryBindingImpl extends ItemRvRetryBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // status_iv goes to slot 2 and errorTxt to slot 3; the inner frame in slot 1 and the top
        // frame in slot 0 are found through layout tags.
        sViewsWithIds.put(R.id.status_iv, 2);
        sViewsWithIds.put(R.id.errorTxt, 3);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * Stays all ones until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemRvRetryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemRvRetryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the inner frame, errorText and statusImage, which means slots
        // 1, 3 and 2 in that order.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (com.minovex.ui.widget.RubikTextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
        );
        // this.root is the inner frame field; the plain root passed to setRootTag below is the
        // constructor's view parameter.
        this.root.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies within the 0x3 mask, so the first pass binds the listener, to null if no
            // item is set yet.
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
        // Id 1 matches the id announced by setItem; any other id returns false and changes
        // nothing.
        if (1 == variableId) {
            // A value of another type throws ClassCastException here.
            setItem((com.minovex.common.adapter.item.RetryItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.minovex.common.adapter.item.RetryItem Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs property-change listeners on this binding that the item changed.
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
            // Clearing with the read means a setItem made during the pass raises 0x1 again for the
            // next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = null;
        com.minovex.common.adapter.item.RetryItem item = this.item;

        // Example: after setItem the flags are 0x1, and 0x1 & 0x3 is nonzero, so the listener is
        // rebound; with flags 0 the frame keeps its current listener.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null item leaves listener null, which removes any listener left from an earlier
            // item.
            if (item != null) {
                // read item.clickListener
                listener = item.clickListener;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The whole inner frame receives the click, not errorText or statusImage on their own.
            this.root.setOnClickListener(listener);
        }
    }
}
