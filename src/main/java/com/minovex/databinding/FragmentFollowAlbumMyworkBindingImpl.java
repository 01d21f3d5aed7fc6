/*
 * Concrete binding for the follow-album-mywork layout. The public constructor maps the view tree
 * once into a seven-slot array, and the private one casts slots 1 to 6 into the superclass fields
 * and keeps slot 0 as a private root frame. A dirty-flag word under synchronized(this) links
 * invalidateAll, hasPendingBindings and executeBindings. The layout has no variables, so a rebind
 * only zeroes the word.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentFollowAlbumMyworkBindingImpl extends FragmentFollowAlbumMyworkBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.minovex.R.id.mywork_img_rl, 1);
        sViewsWithIds.put(com.minovex.R.id.empty_ll, 2);
        sViewsWithIds.put(com.minovex.R.id.error_iv, 3);
        sViewsWithIds.put(com.minovex.R.id.empty_content_rt, 4);
        // Slot 5 becomes gotoHomeText in the constructor below.
        sViewsWithIds.put(com.minovex.R.id.gotohome_tv, 5);
        sViewsWithIds.put(com.minovex.R.id.progressBar, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public FragmentFollowAlbumMyworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus six ids, so this count must exceed the largest slot number in
        // the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFollowAlbumMyworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in superclass parameter order, taking slots 4, 2, 3, 5, 1 and 6; a view whose
        // type differs from its cast fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.minovex.common.widget.FixedGifProgressBar) bindings[6]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requested after leaving the lock, so scheduling never runs while this binding is locked.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set even though nothing is stored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
