/*
 * Constructs the reward double dialog binding by gathering twelve id-matched views and the root
 * into a thirteen-slot array. Each slot is cast to its field's type and handed to the parent. With
 * no bound variables, the lifecycle is only this: mark dirty at construction, schedule a rebind,
 * and clear the flag when bindings execute.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;

public class DialogRewardDoubleBindingImpl extends DialogRewardDoubleBinding  {


    /**
     * Gives each id its array slot, with slot 0 reserved for the root. For example, progressBar
     * maps to 12 and becomes progressView, and bg_double maps to 3 and becomes backgroundLayout.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.currency_count, 1);
        viewIdMap.put(R.id.hint_count, 2);
        viewIdMap.put(R.id.bg_double, 3);
        viewIdMap.put(R.id.img_title, 4);
        viewIdMap.put(R.id.icon_light, 5);
        viewIdMap.put(R.id.icon_reward, 6);
        viewIdMap.put(R.id.tv_count, 7);
        viewIdMap.put(R.id.action_double, 8);
        viewIdMap.put(R.id.icon_toast_icon, 9);
        viewIdMap.put(R.id.tv_toast_count, 10);
        viewIdMap.put(R.id.frameClose, 11);
        viewIdMap.put(R.id.progressBar, 12);
    }

    public DialogRewardDoubleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the twelve mapped ids. The count must exceed the highest mapped
        // slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, viewIdMap));
    }

    private DialogRewardDoubleBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[11]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.minovex.common.widget.PicLoadingView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            , (com.minovex.ui.widget.RubikTextView) bindings[10]
            );
        // Clears the root's plain tag, after which setRootTag attaches this binding to the same
        // view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resets the flags under the same lock that invalidateAll uses, so an invalidate
            // cannot interleave between the read and the reset.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
