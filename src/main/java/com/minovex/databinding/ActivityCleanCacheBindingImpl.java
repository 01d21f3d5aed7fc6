/*
 * Binds a layout with a ConstraintLayout root, five views found by id and an included common_title
 * layout. The constructor maps the view tree into seven slots, hands the typed views and the
 * included title binding to the superclass, then marks a rebind pending. Dirty bits are set under
 * the instance lock, and executeBindings reads and clears them together before flushing the title
 * binding. Invalidation, pending checks and the lifecycle owner are all passed on to that included
 * binding, so the two refresh as one.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityCleanCacheBindingImpl extends ActivityCleanCacheBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexes;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // bit 0: title binding changed, bit 1: full rebind requested
    private long dirtyFlags = -1L;

    static {
        // Seven slots: 0 is the root, 1 receives the included common_title binding placed under
        // the root (the leading 0), and 2 to 6 receive the views listed below. The constructor
        // casts by these numbers.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0,
                new String[]{"common_title"},
                new int[]{1},
                new int[]{R.layout.common_title});
        viewIndexes = new android.util.SparseIntArray();
        viewIndexes.put(R.id.title, 2);
        viewIndexes.put(R.id.cache_size, 3);
        viewIndexes.put(R.id.cache_calculate_lottie, 4);
        viewIndexes.put(R.id.desc, 5);
        viewIndexes.put(R.id.clear, 6);
    }


    public ActivityCleanCacheBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIndexes));
    }

    private ActivityCleanCacheBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, which onFieldChange treats as id 0 for the
        // title binding. Arguments follow the superclass parameter order rather than slot order,
        // so slot 4 comes first.
        super(bindingComponent, root, 1
                , (com.airbnb.lottie.LottieAnimationView) bindings[4]
                , (com.minovex.ui.widget.RubikTextView) bindings[3]
                , (com.minovex.ui.widget.RubikTextView) bindings[6]
                , (com.minovex.ui.widget.RubikTextView) bindings[5]
                , (com.minovex.databinding.CommonTitleBinding) bindings[1]
                , (com.minovex.ui.widget.RubikTextView) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty flags, so without this call its views would not
        // refresh.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so no lock on this object is held while the title binding is
        // queried.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBinding((com.minovex.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBinding(com.minovex.databinding.CommonTitleBinding tmpTitleBinding, int fieldId) {
        // fieldId 0 is the all-properties id; any other id returns false, so no rebind is
        // scheduled for it.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // True makes the base class request a rebind; for example, a pending 0x2 becomes 0x3.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear share one lock, so a bit set from another thread lands either before
            // the read or after the clear and is never lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
