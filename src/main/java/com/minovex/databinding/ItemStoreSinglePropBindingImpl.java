/*
 * Fills the single prop item layout from a SinglePropItem. The constructor collects the root and
 * five child views by id and passes the children to the base class. setItem stores the item and
 * raises a dirty bit. executeBindings later copies the item's click listener onto the root and its
 * product name into titleText, and hands the product to PropItemUtil.bindOwnState for priceText.
 * Two dirty bits exist, 0x1 for a new item and 0x2 for a full invalidation, and either bit causes
 * the same update of all three targets.
 */
package com.minovex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

public class ItemStoreSinglePropBindingImpl extends ItemStoreSinglePropBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are the icon, title, tag, price and description views; the constructor casts
    // each slot to the type it expects, so the numbers must stay in step with it.
    sViewsWithIds.put(R.id.icon_image, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.tag_image, 3);
    sViewsWithIds.put(R.id.price_text, 4);
    sViewsWithIds.put(R.id.description_text, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public ItemStoreSinglePropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size of 6 is the root at slot 0 plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemStoreSinglePropBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.minovex.ui.widget.RubikTextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (com.minovex.ui.widget.RubikTextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's mapping tag, then stores this binding on the root so it can be found from
    // the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit, kept apart from 0x1 so that a new item and a full
        // invalidation can be recorded separately.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 1 is routed here, to setItem, and any other id returns false and changes
    // nothing. Under id 1 the cast throws if the object is not a SinglePropItem.
    if (1 == variableId) {
      setItem((com.minovex.business.cnstore.item.SinglePropItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.minovex.business.cnstore.item.SinglePropItem item) {
    // The item is stored before its bit is raised, so the pass that the bit schedules reads this
    // item.
    this.item = item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners on this binding that property 1 changed; requestRebind then schedules
    // executeBindings.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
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
    com.minovex.business.cnstore.item.SinglePropItem item = this.item;
    android.view.View.OnClickListener itemClickListener = null;
    java.lang.String itemProductName = null;

    // The mask 0x3 covers both bits. After the constructor the flags are 0x2, after setItem they
    // are 0x1, and with both they are 0x3; each is nonzero when masked, so the views update in
    // every case.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item the listener and name stay null, and with a null product only the name
      // stays null. The root then loses its click listener and the title is emptied rather than
      // keeping old values.
      if (item != null) {
        // read item.clickListener
        itemClickListener = item.clickListener;
        if (item.product != null) {
          // read item.product.name
          itemProductName = item.product.name;
        }
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.mboundView0.setOnClickListener(itemClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemProductName);
      // bindOwnState is passed null whenever item is null, and otherwise receives item.product,
      // which may itself be null.
      com.minovex.business.cnstore.item.PropItemUtil.bindOwnState(this.priceText, item == null ? null : item.product);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}
