/*
 * Builds ItemHomeDailyBinding and keeps its included title binding in step with it. mapBindings
 * fills nine slots: the root at 0, the included home_item_title binding at 1, and seven id-mapped
 * views at 2 to 8. Dirty state uses two bits: 0x2 for a full invalidation and 0x1 for a change
 * reported by the title binding. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each pass their work on to the title binding as well.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeDailyBindingImpl extends ItemHomeDailyBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        // IncludedLayouts is sized to the same nine slots. setIncludes records that the view in
        // slot 0 contains one include, home_item_title, whose binding goes into slot 1.
        includedLayouts = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        includedLayouts.setIncludes(0,
                new String[]{"home_item_title"},
                new int[]{1},
                new int[]{R.layout.home_item_title});
        viewIds = new android.util.SparseIntArray();
        // Slot 1 is taken by the include, so the plain ids start at 2.
        viewIds.put(R.id.rl, 2);
        viewIds.put(R.id.get_gift_user_head_1, 3);
        viewIds.put(R.id.get_gift_user_head_2, 4);
        viewIds.put(R.id.get_gift_user_head_3, 5);
        viewIds.put(R.id.get_gift_user_head_4, 6);
        viewIds.put(R.id.get_gift_user_head_5, 7);
        viewIds.put(R.id.today_get_count, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemHomeDailyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // 9 must match the IncludedLayouts size and be one more than the highest slot, 8.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 9, includedLayouts, viewIds));
    }

    private ItemHomeDailyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // bindings[1] holds a binding object rather than a View. localFieldCount 1 gives the base
        // class one observed-field slot, which onFieldChange treats as the title binding.
        super(bindingComponent, root, 1, (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[4],
                (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[7],
                (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.minovex.databinding.HomeItemTitleBinding) bindings[1], (RubikTextView) bindings[8]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation, separate from the 0x1 title-change bit.
            mDirtyFlags = 0x2L;
        }
        // The title is invalidated as well, so both bindings rebuild on the next pass; because it
        // is contained, its own rebind request is routed here.
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title counts as pending here, since this binding's executeBindings
        // is what runs it.
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the title binding's observers follow the same lifecycle owner as this
        // binding.
        titleBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the title binding; any other slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeBinding((com.minovex.databinding.HomeItemTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBinding(com.minovex.databinding.HomeItemTitleBinding binding, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0x1 and returns true, so the base class schedules a rebind;
            // any other fieldId changes nothing and returns false.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The copy and the reset share one lock with the flag writers, so a bit set during the
            // swap is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings inside this pass, so the parent and the
        // include update together.
        executeBindingsOn(titleBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
