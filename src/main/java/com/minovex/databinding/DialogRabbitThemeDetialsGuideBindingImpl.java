/*
 * Fills the abstract binding's view fields by locating views in the inflated tree. It does no
 * other binding work, because the layout declares no variables or observed fields. Construction
 * maps ids to slots, casts each slot to its field, tags the root and marks everything dirty.
 * executeBindings later only clears that dirty state.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.minovex.R;

public class DialogRabbitThemeDetialsGuideBindingImpl extends DialogRabbitThemeDetialsGuideBinding  {


    /**
     * Maps each view id to its slot in the bindings array, leaving slot 0 for the root view. For
     * example, close_iv at slot 3 becomes closeImage.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.tip_fl, 1);
        viewIdMap.put(R.id.tips_rt, 2);
        viewIdMap.put(R.id.close_iv, 3);
        viewIdMap.put(R.id.get_theme_ll, 4);
        viewIdMap.put(R.id.ringLav, 5);
        viewIdMap.put(R.id.pointer_iv, 6);
    }

    public DialogRabbitThemeDetialsGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length: the root in slot 0 plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, viewIdMap));
    }

    private DialogRabbitThemeDetialsGuideBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            );
        // Clears the root's plain tag, after which setRootTag records this binding on the same
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a pending state so that a first binding pass is scheduled.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flags makes hasPendingBindings return false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
