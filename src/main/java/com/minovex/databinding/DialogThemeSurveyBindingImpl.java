/*
 * Concrete binding for dialog_theme_survey: the constructor collects the root card and six id'd
 * views into a seven-slot array through mapBindings, casts them into the parent's fields, records
 * itself on the root and requests a first rebind. Afterwards only mDirtyFlags changes, under this
 * object's lock; executeBindings resets it without touching a view and setVariable stores nothing.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class DialogThemeSurveyBindingImpl extends DialogThemeSurveyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 6; slot 0 holds the root card.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.view_bg, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_continue, 4);
        sViewsWithIds.put(R.id.tv_leave, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
    }

    public DialogThemeSurveyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root slot plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogThemeSurveyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow field order: rootCard 0, ivClose 6, tvContent 3, tvContinue 4, tvLeave 5,
        // tvTitle 2, viewBg 1.
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.DialogCardView) bindings[0]
            , (android.widget.ImageView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            , (com.minovex.ui.widget.RubikTextView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[5]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        // The root card's plain tag is cleared before setRootTag records this binding;
        // invalidateAll comes last.
        rootCard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending; only bit 1 is used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; every call reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear share the lock with invalidateAll, so the two steps stay together.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
