/*
 * Provides the concrete binding for dialog_watch_video_hint: it finds the layout's views by id,
 * hands them to the abstract parent and keeps a dirty flag that the binding framework polls.
 * Construction runs mapBindings over a seven-slot array and casts each slot into the parent
 * constructor. It then tags the root and calls invalidateAll to schedule the first rebind. The
 * class declares no variables or observed fields, so executeBindings only clears the flag and
 * writes to no view.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.ui.widget.RubikTextView;

public class DialogWatchVideoHintBindingImpl extends DialogWatchVideoHintBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the outermost
     * view, so the six ids fill slots 1 to 6 and the array size passed to mapBindings is 7.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Pending-work flag guarded by this. It starts at -1, and the constructor's invalidateAll
     * replaces that with 1.
     */
    private long dirtyFlags = -1;

    /**
     * The outermost ConstraintLayout from slot 0. It is kept separate from the parent's root
     * field, which holds the view with id root from slot 1.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        viewIdMap.put(R.id.root, 1);
        viewIdMap.put(R.id.icon, 2);
        viewIdMap.put(R.id.thanksBuy, 3);
        viewIdMap.put(R.id.tv_des, 4);
        viewIdMap.put(R.id.ok, 5);
        viewIdMap.put(R.id.frameClose, 6);
    }

    public DialogWatchVideoHintBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 7, includedLayouts, viewIdMap));
    }

    private DialogWatchVideoHintBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are cast by the viewIdMap numbers: 6 is frameClose, 2 icon, 5 ok, 1 root, 3
        // thanksBuy and 4 tv_des. A wrong pairing would throw ClassCastException or bind the wrong
        // view.
        super(dataBindingComponent, view, 0, (ImageView) bindings[6], (ImageView) bindings[2], (RubikTextView) bindings[5], (ShapeConstraintLayout) bindings[1], (RubikTextView) bindings[3], (RubikTextView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Marks the binding dirty so the first pass through executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings use,
        // and requestRebind is called after the lock is released.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flag in one locked step. Afterwards hasPendingBindings returns
        // false until invalidateAll sets the flag again.
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
