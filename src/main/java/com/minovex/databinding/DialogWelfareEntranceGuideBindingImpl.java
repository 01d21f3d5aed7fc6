/*
 * Builds the concrete dialog_welfare_entrance_guide binding. mapBindings fills a nine-slot array,
 * where slot 0 is the outermost FrameLayout and slots 1 to 8 come from viewIdMap. Those slots are
 * handed to the parent constructor in its alphabetical parameter order. The constructor clears the
 * root's tag, attaches the binding with setRootTag, and marks the binding dirty. The binding has
 * no variables, so the rebind cycle only resets dirtyFlags.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class DialogWelfareEntranceGuideBindingImpl extends DialogWelfareEntranceGuideBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Id-to-slot table read by mapBindings. Eight ids use slots 1 to 8, which gives an array
     * length of 9.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    /**
     * Nonzero while a rebind is pending. Reads and writes happen under the lock on this.
     */
    private long dirtyFlags = -1;

    static {
        viewIdMap.put(R.id.entrance_light_iv, 1);
        viewIdMap.put(R.id.entrance_large_iv, 2);
        viewIdMap.put(R.id.sign_in_entrance, 3);
        viewIdMap.put(R.id.red_point_iv, 4);
        viewIdMap.put(R.id.ringLav, 5);
        viewIdMap.put(R.id.tip_fl, 6);
        viewIdMap.put(R.id.tips_rt, 7);
        viewIdMap.put(R.id.pointer_fl, 8);
    }

    public DialogWelfareEntranceGuideBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, includedLayouts, viewIdMap));
    }

    private DialogWelfareEntranceGuideBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The slot order differs from the parameter order. For example, entranceLargeIv is slot 2
        // and entranceLightIv is slot 1, while tipFl is 6 and tipsRt is 7.
        super(dataBindingComponent, view, 0, (ImageView) bindings[2], (ImageView) bindings[1], (FrameLayout) bindings[8], (ImageView) bindings[4], (LottieAnimationView) bindings[5], (FrameLayout) bindings[0], (ImageView) bindings[3], (FrameLayout) bindings[6], (RubikTextView) bindings[7]);
        // Clears the outermost view's tag, and setRootTag then associates the view with this
        // binding.
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to 1 makes hasPendingBindings return true until executeBindings
            // runs.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always reports success and stores nothing, because the binding holds no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount was 0, so this callback has no field to react to and never requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing happen in one synchronized block, so an invalidateAll on another
        // thread lands either before or after the reset.
        synchronized (this) {
            long flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
