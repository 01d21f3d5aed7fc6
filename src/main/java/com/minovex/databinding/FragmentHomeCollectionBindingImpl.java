/*
 * Binds the home-collection fragment layout to the view fields of its superclass. A static table
 * gives each view id a slot in a binding array. The constructor has mapBindings fill a 29-slot
 * array from the root view and passes each slot, cast to its view type, to the superclass
 * constructor. The layout has no variables or observed fields, so the dirty-flag work in
 * invalidateAll, hasPendingBindings and executeBindings only tracks whether a rebind is pending.
 * executeBindings writes nothing to the views.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class FragmentHomeCollectionBindingImpl extends FragmentHomeCollectionBinding  {

    /**
     * No included layouts, so mapBindings receives null for this table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Binding index of each view that has an id
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gaosiThumbnailIv, 1);
        sViewsWithIds.put(R.id.headerMaskView, 2);
        sViewsWithIds.put(R.id.theme_detail_container, 3);
        sViewsWithIds.put(R.id.theme_title, 4);
        sViewsWithIds.put(R.id.theme_progress, 5);
        sViewsWithIds.put(R.id.category_container, 6);
        sViewsWithIds.put(R.id.content_container, 7);
        sViewsWithIds.put(R.id.detail_bg_color, 8);
        sViewsWithIds.put(R.id.theme_content, 9);
        sViewsWithIds.put(R.id.appbar, 10);
        sViewsWithIds.put(R.id.theme_content_place, 11);
        sViewsWithIds.put(R.id.recycler_view_container, 12);
        sViewsWithIds.put(R.id.recycler_view, 13);
        sViewsWithIds.put(R.id.progress_bar, 14);
        sViewsWithIds.put(R.id.author_rl, 15);
        sViewsWithIds.put(R.id.author_white_view, 16);
        sViewsWithIds.put(R.id.category_container2, 17);
        sViewsWithIds.put(R.id.theme_progress2, 18);
        sViewsWithIds.put(R.id.theme_title2, 19);
        sViewsWithIds.put(R.id.avatar_iv, 20);
        sViewsWithIds.put(R.id.theme_follow_container, 21);
        sViewsWithIds.put(R.id.theme_follow, 22);
        sViewsWithIds.put(R.id.theme_follow_count, 23);
        sViewsWithIds.put(R.id.theme_follow_guide, 24);
        sViewsWithIds.put(R.id.back_iv, 25);
        sViewsWithIds.put(R.id.buyLayout, 26);
        sViewsWithIds.put(R.id.priceTv, 27);
        sViewsWithIds.put(R.id.discountCountDownTv, 28);
    }

    /**
     * Nonzero means a rebind is pending. It starts at -1 (every bit set), and the constructor's
     * call to invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    public FragmentHomeCollectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 29 is the highest index in sViewsWithIds (28) plus one for slot 0. An id
        // added at index 29 would need a size of 30, or the lookup would run past the end of the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragmentHomeCollectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked, then passes
        // each slot in the order the superclass constructor expects. A slot holding a view of
        // another class fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.minovex.common.widget.RoundImageView) bindings[8]
            , (com.minovex.ui.widget.RubikTextView) bindings[28]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.minovex.ui.widget.RubikTextView) bindings[27]
            , (com.minovex.common.widget.FixedGifProgressBar) bindings[14]
            , (com.minovex.common.adapter.LoadMoreRecyclerView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.minovex.ui.widget.RubikTextView) bindings[9]
            , (com.minovex.ui.widget.RubikTextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.minovex.ui.widget.RubikTextView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[18]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[19]
            );


        // Clears the tag that marked this view for mapping, so it is not left on the view after
        // binding.
        this.errorLayout.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can later look it up from the
        // view.
        setRootTag(root);


        // Sets the pending flag and schedules the first executeBindings pass through
        // requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of the flags share this lock, so a rebind requested on another thread
        // sees a consistent value.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for every id and value.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock so hasPendingBindings turns false afterwards.
        // No view properties are set after this.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

}
