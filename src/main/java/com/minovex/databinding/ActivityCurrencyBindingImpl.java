/*
 * Connects the activity_currency layout to its binding: the constructor maps the view tree into
 * four slots, casts slots 1 to 3 into the superclass fields, clears the root tag and marks a
 * rebind pending. There are no variables or observed fields, so a single dirty bit guarded by the
 * instance lock is the only state; invalidateAll sets it and executeBindings clears it.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityCurrencyBindingImpl extends ActivityCurrencyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    static {
        // No included layouts: slot 0 is the root and the three ids below fill slots 1 to 3, which
        // is why mapBindings is given 4.
        includedLayouts = null;
        viewIndexes = new android.util.SparseIntArray();
        viewIndexes.put(R.id.recyclerView, 1);
        viewIndexes.put(R.id.frameClose, 2);
        viewIndexes.put(R.id.ivClose, 3);
    }


    public ActivityCurrencyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIndexes));
    }

    private ActivityCurrencyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields. Arguments follow the superclass order, so slot 2 (frameClose)
        // comes first and slot 1 (recyclerView) comes last.
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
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
            // Any nonzero value counts, including the -1 that stands before the constructor's
            // invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear share one lock, so the bit cannot be set between them and then wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
