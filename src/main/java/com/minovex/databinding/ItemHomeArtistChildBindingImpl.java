/*
 * Builds ItemHomeArtistChildBinding for its layout. mapBindings collects the root and seven
 * id-mapped views into an eight-slot array, and the private constructor routes each slot to the
 * matching base field. There are no variables and no observed fields, so a binding pass only
 * clears the dirty flag.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class ItemHomeArtistChildBindingImpl extends ItemHomeArtistChildBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIds;

    static {
        includedLayouts = null;
        // These slot numbers decide where mapBindings stores each view, with slot 0 for the root;
        // for example avatar_iv goes to slot 7, which the constructor passes as avatarImage.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.rootLayout, 1);
        viewIds.put(R.id.collection_iv, 2);
        viewIds.put(R.id.progress_bar, 3);
        viewIds.put(R.id.tag_rt, 4);
        viewIds.put(R.id.title_rt, 5);
        viewIds.put(R.id.subtitle_rt, 6);
        viewIds.put(R.id.avatar_iv, 7);
    }

    public ItemHomeArtistChildBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        // 8 is the root plus seven ids; it must be at least one more than the highest slot, 7.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, includedLayouts, viewIds));
    }

    private ItemHomeArtistChildBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                           Object[] bindings) {
        // Slot 1, the view with id rootLayout, is cast to CardView and becomes cardView, while the
        // root in slot 0 becomes rootLayout. Changing a view's type in the layout would make these
        // casts fail at runtime.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[2],
                (com.minovex.common.widget.RatioFrameLayout) bindings[0], (com.minovex.common.widget.PicLoadingView) bindings[3], (androidx.cardview.widget.CardView) bindings[1],
                (RubikTextView) bindings[6], (RubikTextView) bindings[4],
                (RubikTextView) bindings[5]
        );
        // rootLayout is the base field set from slot 0, so this clears the root's tag before
        // setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves one pending pass, which only resets the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit in use; any nonzero value makes hasPendingBindings return true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared; nothing is stored and every id reports true.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the same lock that invalidateAll uses, so no
        // concurrent set is lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
