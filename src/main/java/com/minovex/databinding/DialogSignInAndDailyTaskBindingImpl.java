/*
 * Concrete binding for the sign-in and daily-task dialog: on construction it walks the root view
 * once through mapBindings, collecting the root and fourteen id'd views into a fifteen-slot array,
 * then casts each slot into the parent constructor. It then records itself on the root view, marks
 * itself dirty and asks for a rebind. setVariable stores nothing, onFieldChange always reports
 * false and executeBindings only clears the dirty state, so no view is changed by this class after
 * construction. The one shared mutable value is mDirtyFlags, always read and written under this
 * object's lock.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogSignInAndDailyTaskBindingImpl extends DialogSignInAndDailyTaskBinding {

    /**
     * No included layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * fill slots 1 to 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.currency_count, 1);
        sViewsWithIds.put(R.id.hint_rt, 2);
        sViewsWithIds.put(R.id.frame_close, 3);
        sViewsWithIds.put(R.id.iv_close, 4);
        sViewsWithIds.put(R.id.sign_in_tab_fl, 5);
        sViewsWithIds.put(R.id.sign_in_tab_iv, 6);
        sViewsWithIds.put(R.id.sign_in_tab_rt, 7);
        sViewsWithIds.put(R.id.sign_in_red_point_iv, 8);
        sViewsWithIds.put(R.id.daily_task_tab_fl, 9);
        sViewsWithIds.put(R.id.daily_task_tab_iv, 10);
        sViewsWithIds.put(R.id.daily_task_tab_rt, 11);
        sViewsWithIds.put(R.id.daily_task_red_point_iv, 12);
        sViewsWithIds.put(R.id.sign_in_view, 13);
        sViewsWithIds.put(R.id.daily_task_view, 14);
    }

    public DialogSignInAndDailyTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: the root slot plus the fourteen ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogSignInAndDailyTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot assigned in sViewsWithIds: for example, dailyTaskRedPointIv
        // comes from bindings[12] via R.id.daily_task_red_point_iv, and rootLayout comes from
        // bindings[0], the root. The 0 before them is the observed-field count.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.minovex.ui.widget.RubikTextView) bindings[11]
            , (com.minovex.business.dailyTask.view.DailyTaskListView) bindings[14]
            , (android.widget.FrameLayout) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            , (com.minovex.business.signin.view.SignInView) bindings[13]
            );
        // The root's plain tag is cleared, then setRootTag records this binding on the root;
        // invalidateAll runs last, once every field is assigned.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only dirty bit used; any non-zero value makes hasPendingBindings
                // report true.
                mDirtyFlags = 0x1L;
        }
        // Outside the lock, the base class is asked to schedule executeBindings, which clears the
        // flag again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is kept; every id and value, including null, reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a change notice never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and reset happen under the same lock as invalidateAll, so the pair is atomic;
        // afterwards hasPendingBindings reports false until the next invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
