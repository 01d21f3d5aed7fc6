/*
 * Builds ActivitySettingFragmentBinding from an inflated view; each binding pass only runs the
 * pending work of the included common_title binding. The public constructor has mapBindings walk
 * the view tree into 62 slots using sIncludes and sViewsWithIds. The private constructor then
 * casts each slot into its superclass field and schedules a first pass. invalidateAll,
 * hasPendingBindings, onChangeCommonTitle and executeBindings share mDirtyFlags under
 * synchronized(this). invalidateAll, hasPendingBindings and executeBindings also forward to or
 * check commonTitle, so the nested binding stays in step with this one.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class ActivitySettingFragmentBindingImpl extends ActivitySettingFragmentBinding  {

    /**
     * Only slot 0 carries an include; every other slot is a plain view found by its id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 62 slots as the bindings array. The include entry says that the view
        // in slot 0 (the root) holds the common_title layout, whose binding goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(62);
        sIncludes.setIncludes(0, 
            new String[] {"common_title"},
            new int[] {1},
            new int[] {R.layout.common_title});
        // Id-bearing views take slots 2 to 61. Slot 0 is the root and slot 1 is the include, so
        // neither appears here. The id longTouchtitle is spelled differently from the
        // longTouchTitle field it fills.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: item_user_information lands in slot 2, which the private constructor casts into
        // itemUserInformation.
        sViewsWithIds.put(R.id.item_user_information, 2);
        sViewsWithIds.put(R.id.user_information_iv, 3);
        sViewsWithIds.put(R.id.user_information_tv, 4);
        sViewsWithIds.put(R.id.user_information_point, 5);
        sViewsWithIds.put(R.id.itemVibrate, 6);
        sViewsWithIds.put(R.id.ivVibrate, 7);
        sViewsWithIds.put(R.id.swVibrate, 8);
        sViewsWithIds.put(R.id.itemSounds, 9);
        sViewsWithIds.put(R.id.ivSounds, 10);
        sViewsWithIds.put(R.id.swSounds, 11);
        sViewsWithIds.put(R.id.itemHidden, 12);
        sViewsWithIds.put(R.id.ivHidden, 13);
        sViewsWithIds.put(R.id.swHidden, 14);
        sViewsWithIds.put(R.id.itemShadowFl, 15);
        sViewsWithIds.put(R.id.ShadowIv, 16);
        sViewsWithIds.put(R.id.shadowTv, 17);
        sViewsWithIds.put(R.id.shadowPoint, 18);
        sViewsWithIds.put(R.id.ShadowSelectIv, 19);
        sViewsWithIds.put(R.id.itemAchieve, 20);
        sViewsWithIds.put(R.id.ivAchieve, 21);
        sViewsWithIds.put(R.id.swAchieve, 22);
        sViewsWithIds.put(R.id.itemLongTouch, 23);
        sViewsWithIds.put(R.id.ivLongTouch, 24);
        sViewsWithIds.put(R.id.longTouchtitle, 25);
        sViewsWithIds.put(R.id.longTouchRedPoint, 26);
        sViewsWithIds.put(R.id.swLongTouch, 27);
        sViewsWithIds.put(R.id.clearCache, 28);
        sViewsWithIds.put(R.id.ivClear, 29);
        sViewsWithIds.put(R.id.clear_cache_tv, 30);
        sViewsWithIds.put(R.id.clean_cache_point, 31);
        sViewsWithIds.put(R.id.itemQQ, 32);
        sViewsWithIds.put(R.id.ivQQ, 33);
        sViewsWithIds.put(R.id.itemCommunityFollow, 34);
        sViewsWithIds.put(R.id.ivCommunityFollow, 35);
        sViewsWithIds.put(R.id.item_wx_group, 36);
        sViewsWithIds.put(R.id.iv_wx_group, 37);
        sViewsWithIds.put(R.id.itemRateUs, 38);
        sViewsWithIds.put(R.id.ivRateUs, 39);
        sViewsWithIds.put(R.id.itemFeedBack, 40);
        sViewsWithIds.put(R.id.ivFeedBack, 41);
        sViewsWithIds.put(R.id.itemPolicy, 42);
        sViewsWithIds.put(R.id.ivPolicy, 43);
        sViewsWithIds.put(R.id.itemTermsOfUse, 44);
        sViewsWithIds.put(R.id.ivTermsOfUse, 45);
        sViewsWithIds.put(R.id.itemPermission, 46);
        sViewsWithIds.put(R.id.ivPermission, 47);
        sViewsWithIds.put(R.id.itemDebug, 48);
        sViewsWithIds.put(R.id.ivDebug, 49);
        sViewsWithIds.put(R.id.itemDebugAd, 50);
        sViewsWithIds.put(R.id.ivDebugAd, 51);
        sViewsWithIds.put(R.id.swDebugAd, 52);
        sViewsWithIds.put(R.id.itemDebugShow, 53);
        sViewsWithIds.put(R.id.ivDebugShow, 54);
        sViewsWithIds.put(R.id.swDebugShow, 55);
        sViewsWithIds.put(R.id.itemRunAs4_4, 56);
        sViewsWithIds.put(R.id.ivRunAs4_4, 57);
        sViewsWithIds.put(R.id.swRunAs4_4, 58);
        sViewsWithIds.put(R.id.tvLogout, 59);
        sViewsWithIds.put(R.id.version, 60);
        sViewsWithIds.put(R.id.itemSkin, 61);
    }
    /**
     * Root view from slot 0, held as a LinearLayout; if the layout root changes type, this cast
     * throws ClassCastException during construction.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySettingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 62 = 1 root + 1 include + 60 mapped ids (2..61). Adding a view with an id means raising
        // this count, the IncludedLayouts size and the map together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 62, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array; every cast below assumes the view in that slot has the named type.
     */
    private ActivitySettingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields, and commonTitle is local field 0 in
        // onFieldChange. The casts follow the superclass constructor's parameter order, not slot
        // order: the first argument is slot 16, id ShadowIv, and slot 1 is the include's binding,
        // not a view.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[19]
            , (android.view.View) bindings[31]
            , (android.widget.FrameLayout) bindings[28]
            , (com.minovex.ui.widget.RubikTextView) bindings[30]
            , (com.minovex.databinding.CommonTitleBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.FrameLayout) bindings[48]
            , (android.widget.FrameLayout) bindings[50]
            , (android.widget.FrameLayout) bindings[53]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[46]
            , (android.widget.FrameLayout) bindings[42]
            , (android.widget.FrameLayout) bindings[32]
            , (android.widget.FrameLayout) bindings[38]
            , (android.widget.FrameLayout) bindings[56]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[61]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[44]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[37]
            , (android.view.View) bindings[26]
            , (com.minovex.ui.widget.RubikTextView) bindings[25]
            , (android.view.View) bindings[18]
            , (com.minovex.ui.widget.RubikTextView) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[22]
            , (androidx.appcompat.widget.SwitchCompat) bindings[52]
            , (androidx.appcompat.widget.SwitchCompat) bindings[55]
            , (androidx.appcompat.widget.SwitchCompat) bindings[14]
            , (androidx.appcompat.widget.SwitchCompat) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[58]
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (com.minovex.ui.widget.RubikTextView) bindings[59]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[60]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag read during mapping; setRootTag then stores this binding on
        // the root so DataBindingUtil.getBinding can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, because invalidateAll calls
        // commonTitle.invalidateAll().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), the bit the flag mapping does not tie to commonTitle.
                // This replaces the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, so both report pending bindings until the next
        // pass.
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
        // A pending pass in the title alone is enough: this returns true even when this binding's
        // own flags are clear.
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
        // Forwarded so the included binding uses the same lifecycle owner as this one.
        commonTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is commonTitle, as the flag mapping below records; any other id falls
            // through to false.
            case 0 :
                return onChangeCommonTitle((com.minovex.databinding.CommonTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonTitle(com.minovex.databinding.CommonTitleBinding CommonTitle, int fieldId) {
        // fieldId 0 is the whole-object change id, BR._all; a change to any single property of the
        // title returns false and sets no flag.
        if (fieldId == 0) {
            synchronized(this) {
                    // Example: with mDirtyFlags at 0, a whole change of commonTitle sets it to
                    // 0x1, so hasPendingBindings returns true until executeBindings clears it.
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Runs the included binding's pending work as part of this pass, after this binding's
        // flags are cleared.
        executeBindingsOn(commonTitle);
    }

    /**
     * All bits are set until the constructor's invalidateAll; after that, bit 0 marks a
     * commonTitle change and bit 1 a full invalidation.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
