/*
 * Concrete binding for dialog_umeng_share. At construction it walks the inflated tree once through
 * mapBindings, placing each view into a 27-slot array by the index sViewsWithIds gives its id. It
 * then passes the slots to the parent constructor in that constructor's parameter order, and keeps
 * slot 0, the root ConstraintLayout, privately. The layout has no variables or observed fields, so
 * setVariable, onFieldChange and executeBindings touch no views. What remains is the dirty-flag
 * bookkeeping that invalidateAll, hasPendingBindings and executeBindings share under the object's
 * lock.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogUmengShareBindingImpl extends DialogUmengShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Indexes 1 to 26 are unique and slot
        // 0 is the root, so adding a view needs a new index and a larger slot count in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bg_iv, 1);
        sViewsWithIds.put(R.id.bg_mask_iv, 2);
        sViewsWithIds.put(R.id.scroll_nsv, 3);
        sViewsWithIds.put(R.id.content_cl, 4);
        sViewsWithIds.put(R.id.info_rl, 5);
        sViewsWithIds.put(R.id.icon_iv, 6);
        sViewsWithIds.put(R.id.name_tv, 7);
        sViewsWithIds.put(R.id.subtitle_tv, 8);
        sViewsWithIds.put(R.id.image_iv, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.bottom_cl, 11);
        sViewsWithIds.put(R.id.title_ll, 12);
        sViewsWithIds.put(R.id.action_sl, 13);
        sViewsWithIds.put(R.id.wechat_ll, 14);
        sViewsWithIds.put(R.id.wechat_iv, 15);
        sViewsWithIds.put(R.id.wechat_circle_ll, 16);
        sViewsWithIds.put(R.id.wechat_circle_iv, 17);
        sViewsWithIds.put(R.id.qq_ll, 18);
        sViewsWithIds.put(R.id.qq_iv, 19);
        sViewsWithIds.put(R.id.qzone_ll, 20);
        sViewsWithIds.put(R.id.qzone_iv, 21);
        sViewsWithIds.put(R.id.save_ll, 22);
        sViewsWithIds.put(R.id.save_iv, 23);
        sViewsWithIds.put(R.id.video_ll, 24);
        sViewsWithIds.put(R.id.video_share_iv, 25);
        sViewsWithIds.put(R.id.cancel_tv, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogUmengShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots cover the 26 mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private DialogUmengShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked. Each index must match the id mapped
        // above: for example, actionSl receives bindings[13], the view found for R.id.action_sl.
        super(bindingComponent, root, 0
            , (android.widget.HorizontalScrollView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.minovex.common.widget.PicLoadingView) bindings[10]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, leaving the view's tag free for
        // other code.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so that a later lookup of the binding from that
        // view finds this instance.
        setRootTag(root);
        // Runs last, after every field is set, to mark the binding dirty and schedule the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
        // monitor.
        synchronized(this) {
                // A single bit suffices because the layout has only one dirty condition, the full
                // invalidation.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later frame instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and reports the variable as handled, whatever the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so an invalidateAll that arrives after
        // this point sets them again rather than being lost. The copied value is not used for any
        // view update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
