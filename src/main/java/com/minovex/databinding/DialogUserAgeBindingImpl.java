/*
 * Concrete binding for dialog_user_age. At construction, mapBindings walks the inflated tree into
 * a 14-slot array, with sViewsWithIds giving each id its slot. The slots are passed to the parent
 * constructor, where slot 0 becomes the container field. With no variables or observed fields, the
 * remaining methods only track dirty flags under the object's lock, and executeBindings changes no
 * views.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogUserAgeBindingImpl extends DialogUserAgeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 13 are unique and slot 0 is reserved for the top view, so adding a view needs
        // a new index and a larger slot count below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        // The id named root maps to slot 2, not slot 0, so it is not the top view of the layout.
        sViewsWithIds.put(R.id.root, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.desc1, 4);
        sViewsWithIds.put(R.id.cb_layout_1, 5);
        sViewsWithIds.put(R.id.item_1_cb, 6);
        sViewsWithIds.put(R.id.item_2_cb, 7);
        sViewsWithIds.put(R.id.cb_layout_2, 8);
        sViewsWithIds.put(R.id.item_3_cb, 9);
        sViewsWithIds.put(R.id.item_4_cb, 10);
        sViewsWithIds.put(R.id.ok_btn, 11);
        sViewsWithIds.put(R.id.icon, 12);
        sViewsWithIds.put(R.id.close_iv, 13);
    }

    public DialogUserAgeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover the 13 mapped ids plus the top view at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogUserAgeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must agree with the map above. For example, closeIv receives bindings[13] from
        // R.id.close_iv, and container receives bindings[0], the top view.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.DialogCardView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (com.minovex.business.main.UserAgeCheckBox) bindings[6]
            , (com.minovex.business.main.UserAgeCheckBox) bindings[7]
            , (com.minovex.business.main.UserAgeCheckBox) bindings[9]
            , (com.minovex.business.main.UserAgeCheckBox) bindings[10]
            , (com.minovex.ui.widget.RubikTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            );
        // The top view is reached through the container field, and this clears the tag that
        // mapBindings relied on.
        this.container.setTag(null);
        // Records this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        // Called after all fields are assigned; it marks the binding dirty and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit represents the only dirty condition, a full invalidation.
                mDirtyFlags = 0x1L;
        }
        // Defers executeBindings to a later frame.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing them, and always reports success.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing in one locked step keeps an invalidateAll that arrives afterwards
        // from being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
