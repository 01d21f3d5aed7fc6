/*
 * Fills the nineteen view fields of FragmentMyworkTwotabBinding from a 20-slot binding array built
 * by mapBindings. Slot 0 is the root FrameLayout, kept privately because the superclass has no
 * field for it. Slot 1 holds contentLayout, which has no id entry. Slots 2 to 19 are found by id.
 * The layout binds no variables or observable fields, so the dirty-flag methods only set, test and
 * clear a pending-rebind flag.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class FragmentMyworkTwotabBindingImpl extends FragmentMyworkTwotabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Binding index of each view that has an id
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_view, 2);
        sViewsWithIds.put(R.id.head_root_view, 3);
        sViewsWithIds.put(R.id.myworkHeadBgIv, 4);
        sViewsWithIds.put(R.id.setting_fl, 5);
        sViewsWithIds.put(R.id.setting_iv, 6);
        sViewsWithIds.put(R.id.shadowPoint, 7);
        sViewsWithIds.put(R.id.btn_badge, 8);
        sViewsWithIds.put(R.id.tv_name, 9);
        sViewsWithIds.put(R.id.iv_header_bg, 10);
        sViewsWithIds.put(R.id.iv_header, 11);
        sViewsWithIds.put(R.id.achieveNum, 12);
        sViewsWithIds.put(R.id.badgeBubble, 13);
        sViewsWithIds.put(R.id.myworkHeadTabBgIv, 14);
        sViewsWithIds.put(R.id.magicIndicator, 15);
        sViewsWithIds.put(R.id.inner_bg_iv, 16);
        sViewsWithIds.put(R.id.mywork_tab_vp, 17);
        sViewsWithIds.put(R.id.outter_bg_iv, 18);
        sViewsWithIds.put(R.id.f_progress, 19);
    }
    /**
     * Root view from slot 0. No superclass field takes this slot, so it is held here and used only
     * to clear its tag.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * Nonzero means a rebind is pending. It starts at -1, and invalidateAll in the constructor
     * sets it to 0x1.
     */
    private long mDirtyFlags = -1L;
    public FragmentMyworkTwotabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots are the highest index (19) plus one for slot 0. Adding an id at index 20
        // requires raising this to 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMyworkTwotabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, then each slot cast in the superclass parameter order. A wrong
        // slot of the same type, such as two ImageViews, would compile but bind the wrong view.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[15]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (androidx.viewpager.widget.ViewPager) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[7]
            , (com.minovex.ui.widget.RubikTextView) bindings[9]
            );


        // contentLayout is slot 1 with no id entry, and its mapping tag is cleared like the
        // root's.
        this.contentLayout.setTag(null);
        // The slot 0 cast must match the root element's class, FrameLayout, or it throws
        // ClassCastException.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it from the view.
        setRootTag(root);


        // Sets the pending flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, reports a pending rebind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every id without storing anything.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock so hasPendingBindings returns false.
            // Nothing is applied to the views.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
