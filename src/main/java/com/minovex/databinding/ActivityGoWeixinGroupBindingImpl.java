/*
 * Concrete binding for the Weixin group layout, which holds one included title layout as a child
 * binding. mapBindings fills seven slots: 0 is the root LinearLayout, 1 is the included
 * common_title binding described by sIncludes, and 2 to 6 are the views in the id table.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass through to
 * the child, so parent and child are refreshed together. The child's change callback sets bit 0 of
 * mDirtyFlags through onFieldChange.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityGoWeixinGroupBindingImpl extends ActivityGoWeixinGroupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 7 is the slot count. setIncludes(0, ...) says the root at slot 0 holds one include,
        // tagged common_title, which goes into slot 1 and is inflated from R.layout.common_title.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {R.layout.common_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.content3_tv, 3);
        sViewsWithIds.put(R.id.copy_iv, 4);
        sViewsWithIds.put(R.id.content4_tv, 5);
        sViewsWithIds.put(R.id.save_iv, 6);
    }

    public ActivityGoWeixinGroupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityGoWeixinGroupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 registers one local field, id 0, which onFieldChange below routes to
        // onChangeTitle. Here the root LinearLayout is a superclass field (rootLayout), so no
        // private root field is kept.
        super(bindingComponent, root, 1
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.minovex.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            );
        // Clears the root's plain tag once mapping has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1, the full-rebind bit, then invalidates the child too, so its views
                // are rebuilt on the same pass.
                mDirtyFlags = 0x2L;
        }
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending while the included title still has work, even when its own
        // flags are clear.
        if (commonTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included title observes the same lifecycle as this binding.
        commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included title; any other id is not observed and falls
                // through to false.
                return onChangeTitle((com.minovex.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.minovex.databinding.CommonTitleBinding TitleBinding, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals a change to the whole child. It sets bit 0 and returns true so
            // the library schedules a rebind; other field ids are ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings from within this pass. The parent's own flags are
        // cleared first, and the parent has no expressions of its own to apply.
        executeBindingsOn(commonTitle);
    }
    // dirty flag: bit 0 marks a change in the included title binding, bit 1 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
