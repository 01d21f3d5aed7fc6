/*
 * A RecyclerView adapter over a list of mixed AdapterItems. Each item's layout id is also its view
 * type, so onCreateViewHolder inflates the view type directly as a data-binding layout. Binding
 * first calls the item's bindAt or bindPayload. It then sets the item as the binding variable it
 * names and executes pending bindings. Holders attached to a window are kept in a set so resumeAll
 * and pauseAll can pass lifecycle calls to their items. The list mutators only change the backing
 * list; callers send the matching notify call, except for updateItem.
 */
package com.minovex.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<AdapterItem> items = new ArrayList<>();
    /**
     * Filled in onViewAttachedToWindow and emptied in onViewDetachedFromWindow.
     */
    private Set<ItemViewHolder> attachedHolders = new HashSet<>();

    public MultiTypeAdapter() {
        this(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MultiTypeAdapter(boolean hasStableIds) {
        setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        if (!hasStableIds()) {
            return RecyclerView.NO_ID;
        }
        // A position outside the list gets a random id instead of throwing.
        if (position < 0 || items.isEmpty() || position >= items.size()) {
            return new Random().nextLong();
        }
        return items.get(position).getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Items sharing a layout id share view types, so their holders are recycled between them.
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), viewType, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument, and skips
        // binding when it is -1.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition < 0) {
            return;
        }
        AdapterItem item = items.get(adapterPosition);
        ItemViewHolder viewHolder = ((ItemViewHolder) holder);
        // The item sees the binding through bindAt before bindItem sets it as the variable and
        // runs pending bindings.
        item.bindAt(viewHolder.binding, adapterPosition);
        viewHolder.bindItem(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payloads means a full bind through the two-argument method. Otherwise only the first
        // payload reaches the item.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            int adapterPosition = holder.getAdapterPosition();
            AdapterItem item = items.get(adapterPosition);
            ItemViewHolder viewHolder = ((ItemViewHolder) holder);
            item.bindPayload(viewHolder.binding, adapterPosition, payloads.get(0));
            viewHolder.bindItem(item);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        attachedHolders.add((ItemViewHolder) holder);
        int adapterPosition = holder.getAdapterPosition();
        // The range check keeps -1 or a stale position from indexing the list.
        if (items.size() > adapterPosition && adapterPosition >= 0) {
            AdapterItem item = items.get(adapterPosition);
            item.onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
        int adapterPosition = holder.getAdapterPosition();
        if (items.size() > adapterPosition && adapterPosition >= 0) {
            AdapterItem item = items.get(adapterPosition);
            item.onDetached();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int adapterPosition = holder.getAdapterPosition();
        if (items.size() > adapterPosition && adapterPosition >= 0) {
            AdapterItem item = items.get(adapterPosition);
            // The recycled holder's binding is handed to the item now at its position, through
            // bind.
            item.bind(((ItemViewHolder) holder).binding);
        }
    }

    public void resumeAll() {
        for (ItemViewHolder holder : attachedHolders) {
            // getItem is the item set by the holder's most recent bindItem.
            holder.getItem().onResume();
        }
    }

    public void pauseAll() {
        for (ItemViewHolder holder : attachedHolders) {
            holder.getItem().onPause();
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;
        private AdapterItem item;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindItem(AdapterItem item) {
            this.item = item;
            // getBindingVariable gives the id of the layout variable that receives the item.
            binding.setVariable(item.getBindingVariable(), item);
            binding.executePendingBindings();
        }

        public AdapterItem getItem() {
            return item;
        }
    }

    /**
     * Contract for list entries: getLayoutId is both the view type and the layout to inflate, and
     * getBindingVariable names the layout variable that receives the item.
     */
    public interface AdapterItem {
        int getLayoutId();

        int getBindingVariable();

        void bind(ViewDataBinding viewDataBinding);

        void bindPayload(ViewDataBinding viewDataBinding, int position, Object payload);

        void bindAt(ViewDataBinding viewDataBinding, int position);

        long getItemId(int position);

        void onAttached();

        void onDetached();

        void onResume();

        void onPause();

    }

    public ArrayList<AdapterItem> getItems() {
        return items;
    }

    public AdapterItem getItem(int position) {
        return items.get(position);
    }

    public void addItem(AdapterItem item) {
        items.add(item);
    }

    public void insertItem(AdapterItem item, int position) {
        items.add(position, item);
    }

    public void replaceItem(AdapterItem item, int position) {
        items.set(position, item);
    }

    public void addItems(List<AdapterItem> items) {
        this.items.addAll(items);
    }

    public void addAllItems(Collection<? extends AdapterItem> items) {
        this.items.addAll(items);
    }

    public void insertAllAt(Collection<? extends AdapterItem> items, int index) {
        // Out-of-range indexes are ignored here, while addAllAt lets ArrayList throw.
        if (index < 0 || index > this.items.size()) {
            return;
        }
        this.items.addAll(index, items);
    }

    /**
     * Returns the index the item had before removal, so the caller can send notifyItemRemoved, or
     * -1 when it is absent.
     */
    public int removeItem(AdapterItem item) {
        int index = indexOf(item);
        if (index < 0) {
            return index;
        }
        items.remove(item);
        return index;
    }

    public void removeItems(List<AdapterItem> items) {
        this.items.removeAll(items);
    }

    public void removeItemAt(int index) {
        items.remove(index);
    }

    public void clearItems() {
        items.clear();
    }

    public void setItem(AdapterItem item) {
        clearItems();
        addItem(item);
    }

    public void setItems(List<AdapterItem> items) {
        clearItems();
        addItems(items);
    }

    public void removeRange(int startPosition, int count) {
        // Example: start 2, count 3 collects positions 2 to 4. An end past the list or a count of
        // 0 or less leaves the list unchanged.
        int endPosition = startPosition + count;
        if (endPosition > items.size() || count <= 0) {
            return;
        }
        List<AdapterItem> removedItems = new ArrayList<>();
        for (int i = startPosition; i < endPosition; i++) {
            AdapterItem item = items.get(i);
            removedItems.add(item);
        }

        items.removeAll(removedItems);
    }

    public int indexOf(AdapterItem item) {
        return items.indexOf(item);
    }

    /**
     * The only mutator-side call that notifies, and only when the item is found.
     */
    public void updateItem(AdapterItem item) {
        int index = indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void reset() {
        clearItems();
    }

    public void recycleItems(List<AdapterItem> items) {
        // A null list leaves the current items in place; otherwise they are replaced.
        if (items == null) {
            return;
        }
        this.items.clear();
        appendItems(items);
    }

    public void addAllAt(int position, Collection<? extends AdapterItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(position, items);
    }

    public void appendItems(List<AdapterItem> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
    }

    public void appendItem(AdapterItem item) {
        if (item == null) {
            return;
        }
        this.items.add(item);
    }

    public void addItemAt(int index, AdapterItem item) {
        if (item == null) {
            return;
        }
        this.items.add(index, item);
    }

}
