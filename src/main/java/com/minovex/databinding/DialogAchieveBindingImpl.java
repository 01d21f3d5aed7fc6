/*
 * Builds the DialogAchieveBinding fields from a ConstraintLayout-rooted tree in one mapBindings
 * pass over fifteen slots. It then links the root to this binding and marks it dirty. With no
 * variables and no observed fields, the only work left for a rebind is clearing the single dirty
 * bit. That bit is guarded by the object's lock.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class DialogAchieveBindingImpl extends DialogAchieveBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 14 follow the order in which these ids are registered; slot 0 holds the root
        // ConstraintLayout.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.radialLottie, 2);
        sViewsWithIds.put(R.id.badge, 3);
        sViewsWithIds.put(R.id.tvLevel, 4);
        sViewsWithIds.put(R.id.spreadLottie, 5);
        sViewsWithIds.put(R.id.beatNum, 6);
        sViewsWithIds.put(R.id.achieveName, 7);
        sViewsWithIds.put(R.id.achieveLevel, 8);
        sViewsWithIds.put(R.id.dotLine, 9);
        sViewsWithIds.put(R.id.titleNextLevel, 10);
        sViewsWithIds.put(R.id.nextTarget, 11);
        sViewsWithIds.put(R.id.claim, 12);
        sViewsWithIds.put(R.id.claimTxt, 13);
        sViewsWithIds.put(R.id.share, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DialogAchieveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the root slot plus the 14 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogAchieveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the matching superclass parameter. A view of a
        // different type in the layout throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[8]
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.minovex.common.widget.ShapeConstraintLayout) bindings[12]
            , (com.minovex.ui.widget.RubikTextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[10]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the plain tag the root carried for mapping; setRootTag then links the root to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. The field starts as -1L, so it already reads as dirty before
                // this call.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // Copying and zeroing under the lock keeps hasPendingBindings consistent with a
            // concurrent invalidateAll; no view is updated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
