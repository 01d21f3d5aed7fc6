/*
 * Adapts an ObservableArrayList to a RecyclerView. Each view type gets a data-binding layout, and
 * each binding, item and position is passed to the subclass's bindItem. A ListChangedCallback is
 * registered on the list only while the adapter is attached to a RecyclerView, and it turns each
 * list change into the matching notify call. A move becomes a full data-set change. Every range
 * helper calls setItems before notifying, so the sender list becomes the adapter's list before the
 * RecyclerView is told what changed.
 */
package com.minovex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseBindingAdapter<M, B extends ViewDataBinding>
        extends RecyclerView.Adapter {

    protected Context context;
    protected ObservableArrayList<M> items;
    /**
     * One instance is kept for the adapter's lifetime so the same object can be removed in
     * onDetachedFromRecyclerView and setItems. Removing a fresh instance would leave the
     * registered one in place.
     */
    protected BaseBindingAdapter<M, B>.ListChangedCallback listCallback;

    public BaseBindingAdapter(Context context) {
        this.context = context;
        this.items = new ObservableArrayList<>();
        this.listCallback = new ListChangedCallback();
    }

    public ObservableArrayList<M> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @LayoutRes
    protected abstract int getLayoutResId(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the subclass for this view type. attachToParent is false because
        // the RecyclerView adds the item view itself.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(viewType), parent, false);
        // The holder keeps only the root view; onBindViewHolder finds the binding again from that
        // view.
        return new BaseBindingViewHolder(binding.getRoot());
    }
    protected abstract void bindItem(B binding, M item, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getBinding returns the binding created for this root at inflate time. The unchecked cast
        // to B relies on every layout from getLayoutResId producing that binding type.
        bindItem((B) DataBindingUtil.getBinding(holder.itemView), items.get(position), position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // From here on, changes to items drive the notify calls through listCallback.
        items.addOnListChangedCallback(this.listCallback);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach the list no longer calls back into this adapter.
        items.removeOnListChangedCallback(this.listCallback);
    }

    /**
     * While attached, the callback moves from the old list to the new one.
     */
    protected void setItems(ObservableArrayList<M> items) {
        // Acts only when a different list is passed and the adapter has observers. Otherwise the
        // callback stays where it is, and onAttachedToRecyclerView later registers it on whatever
        // list is current.
        if (this.items != items && hasObservers()) {
            this.items.removeOnListChangedCallback(this.listCallback);
            items.addOnListChangedCallback(this.listCallback);
        }
        this.items = items;
    }

    protected void insertRange(ObservableArrayList<M> items, int what, int howMany) {
        this.setItems(items);
        this.notifyItemRangeInserted(what, howMany);
    }

    protected void removeRange(ObservableArrayList<M> items, int what, int howMany) {
        this.setItems(items);
        this.notifyItemRangeRemoved(what, howMany);
    }

    protected void changeRange(ObservableArrayList<M> items, int what, int howMany) {
        this.setItems(items);
        this.notifyItemRangeChanged(what, howMany);
    }

    protected void resetItems(ObservableArrayList<M> items) {
        this.setItems(items);
        this.notifyDataSetChanged();
    }

    public void replaceItems(ObservableArrayList<M> items) {
        this.setItems(items);
        this.notifyDataSetChanged();
    }

    /**
     * Non-static so each dispatch method can reach the enclosing adapter's range helpers.
     */
    class ListChangedCallback extends ObservableList.OnListChangedCallback {

        @Override
        public void onChanged(ObservableList sender) {
            dispatchChanged((ObservableArrayList<M>) sender);
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            dispatchRangeChanged((ObservableArrayList<M>) sender, positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            dispatchRangeInserted((ObservableArrayList<M>) sender, positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            dispatchRangeMoved((ObservableArrayList<M>) sender, fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            dispatchRangeRemoved((ObservableArrayList<M>) sender, positionStart, itemCount);
        }

        /**
         * A general change replaces the list and redraws everything.
         */
        public void dispatchChanged(ObservableArrayList<M> list) {
            BaseBindingAdapter.this.replaceItems(list);
        }

        public void dispatchRangeChanged(ObservableArrayList<M> list, int positionStart, int itemCount) {
            BaseBindingAdapter.this.changeRange(list, positionStart, itemCount);
        }

        public void dispatchRangeInserted(ObservableArrayList<M> list, int positionStart, int itemCount) {
            BaseBindingAdapter.this.insertRange(list, positionStart, itemCount);
        }

        public void dispatchRangeMoved(ObservableArrayList<M> list, int fromPosition, int toPosition, int itemCount) {
            // Moves are not mapped to notifyItemMoved. fromPosition, toPosition and itemCount are
            // dropped and the whole data set is reported as changed.
            BaseBindingAdapter.this.resetItems(list);
        }

        public void dispatchRangeRemoved(ObservableArrayList<M> list, int positionStart, int itemCount) {
            BaseBindingAdapter.this.removeRange(list, positionStart, itemCount);
        }
    }
}
