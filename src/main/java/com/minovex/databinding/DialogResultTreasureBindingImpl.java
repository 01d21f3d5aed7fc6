/*
 * Creates the treasure result dialog binding by resolving ten views by id, plus the root, into an
 * eleven-slot array. Each slot is cast and passed to the parent constructor. There are no
 * variables or observed fields, so binding passes only clear the dirty flag.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;

public class DialogResultTreasureBindingImpl extends DialogResultTreasureBinding  {


    /**
     * Slots 1 to 10 come from these ids, and slot 0 is the root. For example, frame_close is slot
     * 10 and becomes closeImage, and action at slot 9 becomes actionText.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.card_root, 1);
        viewIdMap.put(R.id.contentRoot, 2);
        viewIdMap.put(R.id.lottery_img, 3);
        viewIdMap.put(R.id.ads_time, 4);
        viewIdMap.put(R.id.hintCount, 5);
        viewIdMap.put(R.id.currencyCount, 6);
        viewIdMap.put(R.id.lottery_title, 7);
        viewIdMap.put(R.id.lottery_content, 8);
        viewIdMap.put(R.id.action, 9);
        viewIdMap.put(R.id.frame_close, 10);
    }

    public DialogResultTreasureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, one more than the highest mapped slot, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    private DialogResultTreasureBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.minovex.ui.widget.DialogCardView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.minovex.ui.widget.RubikTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[10]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind so that a first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag value, including the all-ones initial value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered; the constructor passed zero
        // local fields to the parent.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resets the flags under the same lock that invalidateAll uses, so no invalidate can
            // slip in between the read and the reset.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
