/*
 * Binds one CurrencyItem to a row made of a root ConstraintLayout, an icon, a primary text and a
 * secondary text. setItem stores the item and sets dirty bit 0x1, while invalidateAll sets bit
 * 0x2; both then request a rebind. executeBindings takes and clears the dirty bits under the lock.
 * It then reads the item's currency fields, falling back to defaults when they are null, and
 * writes the count text, icon image, row click listener and price into the views. Either bit leads
 * to the same full update, so any change redraws every view.
 */
package com.minovex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minovex.R;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.cnstore.item.CurrencyItem;
import com.minovex.business.cnstore.item.PropItemUtil;
import com.minovex.common.util.ImageBindingAdapters;

public class ItemCurrencyBindingImpl extends ItemCurrencyBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no id-only views; all four views
     * come from the layout's own bound views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ItemCurrencyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: 0 is the root layout, 1 the icon, 2 the primary text
        // and 3 the secondary text. The private constructor casts each slot by that index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemCurrencyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.minovex.ui.widget.RubikTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.minovex.ui.widget.RubikTextView) bindings[3]
            );
        // The tags of the bound views are cleared after mapping, and setRootTag then ties the root
        // view to this binding.
        this.primaryText.setTag(null);
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        // Bit 0x2 makes the first pass write every view. If no item has been set yet, that pass
        // shows a zero count and price and a null image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x2 alone is enough because executeBindings
                // tests the mask 0x3, which covers both bits alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has copied and cleared the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts. Any other id returns false and leaves the
        // item unchanged.
        if (1 == variableId) {
            setItem((com.minovex.business.cnstore.item.CurrencyItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.minovex.business.cnstore.item.CurrencyItem Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 1 are told first. The views themselves change only later, when the
        // requested rebind runs executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means a setItem that arrives during the pass
            // sets a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemCurrencyCountXStringFormatted = null;
        View.OnClickListener itemClickListener = null;
        int currencyPrice = 0;
        String currencyImg = null;
        int currencyNumbers = 0;
        CurrencyItem item = this.item;
        CurrencyListEntity.CurrencyEntity currency = null;

        // Example: with currency numbers 100, price 6 and an image URL, the primary text becomes
        // currency_count_x formatted with 100. The icon then loads the URL with the store
        // placeholder and the secondary text gets price 6. If the item or its currency is null,
        // numbers and price stay 0 and the image and listener stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                // read item.currency
                currency = item.currency;
                // read item.clickListener
                itemClickListener = item.clickListener;
            }

            if (currency != null) {
                // read item.currency.numbers
                currencyNumbers = currency.numbers;
                // read item.currency.price
                currencyPrice = currency.price;
                // read item.currency.img
                currencyImg = currency.img;
            }

            // The format runs even when currency is null, so the string resource must take one
            // integer argument; it is formatted with the default locale.
            itemCurrencyCountXStringFormatted = String.format(primaryText.getResources().getString(R.string.currency_count_x), Integer.valueOf(currencyNumbers));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.primaryText, itemCurrencyCountXStringFormatted);
            ImageBindingAdapters.loadWithPlaceholder(this.icon, currencyImg, R.drawable.ic_store_placeholder);
            // A null listener removes any earlier click handler from the row.
            this.mboundView0.setOnClickListener(itemClickListener);
            PropItemUtil.setPrice(this.secondaryText, currencyPrice);
        }
    }
}
