/*
 * Connects the activity_daily_everyday_img_details layout to its binding: the constructor maps the
 * view tree into ten slots, casts slots 1 to 9 into the superclass fields and marks a rebind
 * pending. There are no variables or observed fields, so one dirty bit under the instance lock is
 * the only state; invalidateAll sets it and executeBindings clears it.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityDailyEverydayImgDetailsBindingImpl extends ActivityDailyEverydayImgDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // No included layouts. Slot 0 is the root and each id below gets the slot number the
        // constructor casts, so mapBindings is given 10.
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        viewIndexes.put(R.id.title_cl, 1);
        viewIndexes.put(R.id.back_btn, 2);
        viewIndexes.put(R.id.title, 3);
        viewIndexes.put(R.id.month_img_rl, 4);
        viewIndexes.put(R.id.loading_fl, 5);
        viewIndexes.put(R.id.retry_fl, 6);
        viewIndexes.put(R.id.notify_ll, 7);
        viewIndexes.put(R.id.notify_rt, 8);
        viewIndexes.put(R.id.notify_close_rl, 9);
    }


    public ActivityDailyEverydayImgDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexes));
    }

    private ActivityDailyEverydayImgDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: backButton takes slot 2
        // and titleLayout takes slot 1. Each cast must match the view class in the layout, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[7]
                , (com.minovex.ui.widget.RubikTextView) bindings[8]
                , (android.widget.FrameLayout) bindings[6]
                , (com.minovex.ui.widget.RubikTextView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, including the initial -1 before invalidateAll runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without observed fields, nothing can report a change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear share one lock, so a bit set between them cannot be wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
