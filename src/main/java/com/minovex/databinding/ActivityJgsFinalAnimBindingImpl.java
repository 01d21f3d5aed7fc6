/*
 * Concrete binding for the activity_jgs_final_anim layout. mapBindings walks the inflated tree
 * into a 24-slot array: slot 0 is the root ConstraintLayout and slots 1 to 23 are the views placed
 * by the id table. The private constructor hands those slots to the superclass in its parameter
 * order, keeps the root in mboundView0, tags the root with this binding and schedules a first
 * rebind. With no variables, expressions or observed fields, mDirtyFlags only records whether a
 * rebind pass is pending.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityJgsFinalAnimBindingImpl extends ActivityJgsFinalAnimBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow this table, not the superclass parameter order. For example,
        // R.id.constraint_container gets slot 8 but is the first view argument, and
        // R.id.rootLayout gets slot 6, a CardView, distinct from the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_firework, 1);
        sViewsWithIds.put(R.id.f_close, 2);
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.iv_congrats, 4);
        sViewsWithIds.put(R.id.f_shadow, 5);
        sViewsWithIds.put(R.id.rootLayout, 6);
        sViewsWithIds.put(R.id.iv_image, 7);
        sViewsWithIds.put(R.id.constraint_container, 8);
        sViewsWithIds.put(R.id.guide_inner_vert, 9);
        sViewsWithIds.put(R.id.guide_inner_horz, 10);
        sViewsWithIds.put(R.id.item_0, 11);
        sViewsWithIds.put(R.id.item_1, 12);
        sViewsWithIds.put(R.id.item_2, 13);
        sViewsWithIds.put(R.id.item_3, 14);
        sViewsWithIds.put(R.id.watermark, 15);
        sViewsWithIds.put(R.id.progress_bar, 16);
        sViewsWithIds.put(R.id.progress_image, 17);
        sViewsWithIds.put(R.id.guide_center, 18);
        sViewsWithIds.put(R.id.f_download, 19);
        sViewsWithIds.put(R.id.iv_download, 20);
        sViewsWithIds.put(R.id.f_share, 21);
        sViewsWithIds.put(R.id.iv_share, 22);
        sViewsWithIds.put(R.id.tv_continue, 23);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityJgsFinalAnimBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is tv_continue's slot, 23, plus one; this also covers slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityJgsFinalAnimBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type actually at that slot. The inflated layout decides
        // the type, so a mismatch surfaces as a ClassCastException when the binding is created.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (com.minovex.common.widget.PicLoadingView) bindings[16]
            , (com.minovex.common.widget.PicLoadingView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[23]
            , (com.minovex.common.widget.WatermarkView) bindings[15]
            );
        // The root is a second ConstraintLayout, distinct from constraintContainer at slot 8.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, because it schedules a rebind that relies on the fields set above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment leaves only bit 0 set, replacing the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a rebind pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and answers true for any variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given a local field count of 0, so no fields are observed and this
        // reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. There are no expressions to apply, so the
        // pass only resets the pending state.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
