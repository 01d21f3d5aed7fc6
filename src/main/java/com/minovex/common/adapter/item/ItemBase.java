/*
 * A base for adapter rows that fills in no-op defaults for the MultiTypeAdapter.AdapterItem hooks
 * and tracks attachment through onAttached and onDetached. It also holds a click listener that
 * subclasses set in their constructors.
 */
package com.minovex.common.adapter.item;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.common.adapter.MultiTypeAdapter;

public abstract class ItemBase implements MultiTypeAdapter.AdapterItem {

    protected boolean attached;
    public View.OnClickListener clickListener;

    @Override
    public void bind(ViewDataBinding item) {

    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    /**
     * Returns this same instance, so clone() also yields the receiver unless a subclass overrides
     * copyItem.
     */
    public MultiTypeAdapter.AdapterItem copyItem() {
        return this;
    }

    @Override
    public void bindPayload(ViewDataBinding item, int position, Object payload) {

    }

    @Override
    public void onAttached() {
        attached = true;
    }

    @Override
    public void onDetached() {
        attached = false;
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int position) {

    }

    /**
     * Uses the position as the id, so an item's id changes whenever it moves; for example, the row
     * at 3 reports 3.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyItem();
    }

    public boolean isAttached() {
        return attached;
    }
}
