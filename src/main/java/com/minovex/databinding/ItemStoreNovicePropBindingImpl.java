/*
 * Concrete binding for item_store_novice_prop that pushes one NovicePropItem into the views: the
 * product name goes to productNameText and the item's click listener goes to both inner
 * ConstraintLayouts. Views are collected into a twelve-slot array: slot 0 is the root, slots 1 to
 * 3 hold the three views with binding expressions, and slots 4 to 11 hold id-only views. setItem
 * and invalidateAll raise dirty bits 0x1 and 0x2, and executeBindings consumes them, reading the
 * item chain null-safely.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.item.NovicePropItem;

public class ItemStoreNovicePropBindingImpl extends ItemStoreNovicePropBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are absent here because those views hold binding expressions and
        // mapBindings finds them through tags set in the layout. Numbering therefore starts at 4,
        // so price at 7 becomes priceText and discount at 11 becomes discountText.
        sViewsWithIds.put(R.id.noAdIcon, 4);
        sViewsWithIds.put(R.id.hintsIcon, 5);
        sViewsWithIds.put(R.id.hkIcon, 6);
        sViewsWithIds.put(R.id.price, 7);
        sViewsWithIds.put(R.id.oldPrice, 8);
        sViewsWithIds.put(R.id.restTime, 9);
        sViewsWithIds.put(R.id.space, 10);
        sViewsWithIds.put(R.id.discount, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView3;

    public ItemStoreNovicePropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: the root, the three expression views and the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemStoreNovicePropBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.minovex.ui.widget.RubikTextView) bindings[8]
            , (com.minovex.ui.widget.RubikTextView) bindings[7]
            , (com.minovex.ui.widget.RubikTextView) bindings[9]
            , (android.widget.Space) bindings[10]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        // The tags used during lookup are cleared once the views are held in fields.
        this.productNameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // variable id 1 is the bound item
        if (1 == variableId) {
            // Any object that is not a NovicePropItem makes this cast throw ClassCastException.
            setItem((NovicePropItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable NovicePropItem Item) {
        this.item = Item;
        synchronized(this) {
            // The OR keeps an already pending 0x2 full refresh, so both bits can be set at once;
            // either one triggers the update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NovicePropItem item = this.item;
        java.lang.String itemProductName = null;
        android.view.View.OnClickListener itemClickListener = null;
        com.minovex.business.cnstore.entity.ProductEntity itemProduct = null;

        // Example: after the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so the item is
        // read; with no item set yet, item, product and name all stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.product
                    itemProduct = item.product;
                    // read item.clickListener
                    itemClickListener = item.clickListener;
                }

                // Checked separately because item may be present with a null product; in that case
                // the name stays null and only the listener is applied.
                if (itemProduct != null) {
                    // read item.product.name
                    itemProductName = itemProduct.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The same listener, possibly null, goes to both containers, so tapping either area
            // runs one handler.
            this.mboundView1.setOnClickListener(itemClickListener);
            this.mboundView3.setOnClickListener(itemClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productNameText, itemProductName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
