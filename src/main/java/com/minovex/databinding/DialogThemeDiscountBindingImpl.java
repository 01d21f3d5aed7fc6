/*
 * Concrete binding for the theme-discount dialog: the constructor collects the root and fourteen
 * id'd views into a fifteen-slot array via mapBindings, casts each slot into the parent's field
 * order, records itself on the root view and requests a first rebind. The root in slot 0 becomes
 * contentLayout, while rootLayout is an inner view. After construction, setVariable stores
 * nothing, onFieldChange reports false and executeBindings only clears mDirtyFlags under this
 * object's lock, so no view is changed here.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogThemeDiscountBindingImpl extends DialogThemeDiscountBinding {

    /**
     * No included layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 14, slot 0 being the root; some names differ from their ids, e.g.
     * R.id.root goes to slot 2 and then rootLayout, and R.id.rest_time_ll goes to slot 7 and then
     * restTimeLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.root, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.discount, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.desc1, 6);
        sViewsWithIds.put(R.id.rest_time_ll, 7);
        sViewsWithIds.put(R.id.restTime, 8);
        sViewsWithIds.put(R.id.price, 9);
        sViewsWithIds.put(R.id.priceContainer, 10);
        sViewsWithIds.put(R.id.price_label_tv, 11);
        sViewsWithIds.put(R.id.price2, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.ivClose2, 14);
    }

    public DialogThemeDiscountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root slot plus fourteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogThemeDiscountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the field order: contentLayout takes bindings[0], the root; rootLayout
        // takes bindings[2]; ivClose2 takes bindings[14], the last slot.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.DialogCardView) bindings[1]
            , (com.minovex.ui.widget.RubikTextView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[14]
            , (com.minovex.ui.widget.RubikTextView) bindings[9]
            , (com.minovex.ui.widget.RubikTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (com.minovex.ui.widget.RubikTextView) bindings[11]
            , (com.minovex.common.widget.PicLoadingView) bindings[13]
            , (com.minovex.ui.widget.RubikTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            );
        // contentLayout is the root here, so its plain tag is cleared before setRootTag records
        // this binding; invalidateAll comes after all fields are set.
        contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is used; any non-zero value is pending.
                mDirtyFlags = 0x1L;
        }
        // The base class schedules executeBindings, which resets the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept; every call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so a change notice never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear under the lock that invalidateAll uses, so a concurrent invalidate cannot
        // split the two steps.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
