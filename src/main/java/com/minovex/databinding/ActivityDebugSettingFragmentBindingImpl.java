/*
 * Builds the view holder for the debug settings layout. The public constructor has the data
 * binding library's mapBindings walk the inflated tree into a 33-slot array, using the static id
 * table to place each view. The private constructor then hands slots 1 to 32 to the superclass and
 * keeps slot 0 as the root. The layout binds no expressions, so mDirtyFlags only tracks whether a
 * rebind pass is pending: invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it, each under the object's lock.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ActivityDebugSettingFragmentBindingImpl extends ActivityDebugSettingFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is not listed because
        // mapBindings fills it with the root, and a view whose id is not in this table gets no
        // slot. For example, R.id.btnBack lands in slot 1, which the constructor passes as the
        // first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.ivBack, 2);
        sViewsWithIds.put(R.id.itemChangedABTest, 3);
        sViewsWithIds.put(R.id.info, 4);
        sViewsWithIds.put(R.id.infoTV, 5);
        sViewsWithIds.put(R.id.tinkerTV, 6);
        sViewsWithIds.put(R.id.ivOnline, 7);
        sViewsWithIds.put(R.id.swOnline, 8);
        sViewsWithIds.put(R.id.itemCleanData, 9);
        sViewsWithIds.put(R.id.itemDisableAD, 10);
        sViewsWithIds.put(R.id.swDisableAd, 11);
        sViewsWithIds.put(R.id.itemDebugAd, 12);
        sViewsWithIds.put(R.id.ivDebugAd, 13);
        sViewsWithIds.put(R.id.swDebugAd, 14);
        sViewsWithIds.put(R.id.itemDebugShow, 15);
        sViewsWithIds.put(R.id.ivDebugShow, 16);
        sViewsWithIds.put(R.id.swDebugShow, 17);
        sViewsWithIds.put(R.id.itemRunAs4_4, 18);
        sViewsWithIds.put(R.id.ivRunAs4_4, 19);
        sViewsWithIds.put(R.id.swRunAs4_4, 20);
        sViewsWithIds.put(R.id.itemLogToScreen, 21);
        sViewsWithIds.put(R.id.ivLogToScreen, 22);
        sViewsWithIds.put(R.id.swLogToScreen, 23);
        sViewsWithIds.put(R.id.toTestResource, 24);
        sViewsWithIds.put(R.id.itemBuySkin, 25);
        sViewsWithIds.put(R.id.ivBuySkin, 26);
        sViewsWithIds.put(R.id.itemToTestCommonImg, 27);
        sViewsWithIds.put(R.id.itemCompassTest, 28);
        sViewsWithIds.put(R.id.mockChallengeEdit, 29);
        sViewsWithIds.put(R.id.mockChallenge, 30);
        sViewsWithIds.put(R.id.itemHomeTagToScreen, 31);
        sViewsWithIds.put(R.id.swTagToScreen, 32);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityDebugSettingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 33 must equal the highest slot in sViewsWithIds plus one (32 + 1), so that
        // every listed slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityDebugSettingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: this binding observes no objects, which is why
        // onFieldChange returns false. Slots are passed in the superclass's parameter order, not
        // slot order, so each cast must match the view type actually found at that slot.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[28]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (com.minovex.ui.widget.RubikTextView) bindings[30]
            , (android.widget.EditText) bindings[29]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[32]
            , (com.minovex.ui.widget.RubikTextView) bindings[6]
            , (android.widget.FrameLayout) bindings[24]
            );
        // Slot 0 is the root LinearLayout; it is kept here rather than in the superclass.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the library can find the binding from the view
        // later.
        setRootTag(root);
        // Runs last because it schedules a rebind, which needs every field above to be assigned
        // already.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the single full-rebind bit stays set and the
                // all-ones start value is replaced as soon as the constructor runs.
                mDirtyFlags = 0x1L;
        }
        // Schedules executePendingBindings for later rather than rebinding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock pairs with the one in executeBindings, so a flag set on another thread is seen
        // here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; every call reports true whatever the id or value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the count passed to super is 0), so no change ever marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a concurrent invalidateAll is either
        // seen by this pass or left pending for the next. With no expressions to apply, clearing
        // is all this pass does, and it is what makes hasPendingBindings return false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
