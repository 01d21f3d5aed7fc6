/*
 * Backs a RecyclerView list whose first titleCount positions are header rows; every later position
 * shows one MyWorkItem, so adapter positions and list indices differ by titleCount. Callers fill
 * the list with setItems or clearItems, and removeItem drops a single entry and sends its own
 * removal notification. RecyclerView callbacks are forwarded to createHolder, bindHolder and the
 * onHolder methods. Those keep one cached header holder and a weak set of holders attached to the
 * window. Image clicks reach onItemClick.
 */
package com.minovex.business.mywork.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.mywork.viewholder.MyWorkBaseHolder;
import com.minovex.business.mywork.viewholder.MyWorkImgHolder;
import com.minovex.business.mywork.viewholder.MyWorkTitleHoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class MyWorkAdapter extends RecyclerView.Adapter {
    /**
     * Static, so one value is shared by every adapter instance. Item count, view type,
     * findPosition and removeItem all shift by it to map between list index and adapter position.
     */
    public static int titleCount;
    public static final int TYPE_TITLE = 1;
    public final static int TYPE_IMG = 2;

    Fragment fragment;

    /**
     * Index in items of the first entry whose entity type is 2, or -1 when there is none. setItems
     * takes it from the caller and removeItem recomputes it.
     */
    private int firstImgIndex = -1;

    private int offset = 0;

    /**
     * Backed by a WeakHashMap, so a holder that is garbage collected without a detach callback
     * drops out of the set by itself.
     */
    private Set<MyWorkBaseHolder> attachedHolders = Collections.newSetFromMap(new WeakHashMap<>());
    private List<MyWorkItem> items = new ArrayList<>();
    private BindData headerData;
    private MyWorkBaseHolder titleHolder;

    public MyWorkAdapter(Fragment fragment) {
        this.fragment = fragment;
    }


    public List<MyWorkItem> getItems() {
        return items;
    }

    public boolean isItemsEmpty() {
        return items.isEmpty();
    }

    public void clearItems() {
        items.clear();
        firstImgIndex = -1;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it. No change notification is sent here.
     */
    public void setItems(List<MyWorkItem> items, int firstImgIndex) {
        this.items.clear();
        this.items.addAll(items);
        this.firstImgIndex = firstImgIndex;
    }

    /**
     * Scans by key and returns the adapter position; with titleCount 1, a match at index 3 returns
     * 4. Returns -1 when no item has the key.
     */
    public int findPosition(String key) {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).key.equals(key)) {
                return i + titleCount;
            }
        }
        return -1;
    }

    /**
     * Removes only the first item with the key and notifies the matching adapter position. It then
     * rescans for the first type-2 entry, because the removed item may have been it. Returns false
     * and sends nothing when the key is absent.
     */
    public boolean removeItem(String key) {
        int i = 0;
        for (Iterator<MyWorkItem> iterator = items.iterator(); iterator.hasNext(); ) {
            MyWorkItem item = iterator.next();
            if (key.equals(item.key)) {
                iterator.remove();
                notifyItemRemoved(i + titleCount);
                updateFirstImgIndex();
                return true;
            }
            i++;
        }
        return false;
    }

    private void updateFirstImgIndex() {
        for (int i = 0, size = items.size(); i < size; i++) {
            if ((items.get(i)).getEntity().getType() == 2) {
                firstImgIndex = i;
                return;
            }
        }
        firstImgIndex = -1;
    }

    @NonNull
    public MyWorkBaseHolder createHolder(@NonNull ViewGroup parent, int viewType) {

        // Every title request returns the same cached holder. Marking it non-recyclable keeps
        // RecyclerView from pooling it for reuse.
        if (viewType == TYPE_TITLE) {
            if (titleHolder != null) return titleHolder;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myworks_title, parent, false);

            titleHolder = new MyWorkTitleHoder(itemView);
            titleHolder.setIsRecyclable(false);
            return titleHolder;
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mywork_img, parent, false);
        return new MyWorkImgHolder(itemView);
    }

    public void bindHolder(@NonNull MyWorkBaseHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_TITLE) {
            if (holder instanceof MyWorkTitleHoder) {
                MyWorkTitleHoder titleHoder = (MyWorkTitleHoder) holder;
                titleHoder.bindData(fragment, headerData);
            }
            return;
        }

        // Converts the adapter position back to a list index; position 2 with titleCount 1 reads
        // items.get(1).
        int itemIndex = position - titleCount;
        MyWorkItem item = items.get(itemIndex);
        if (holder instanceof MyWorkImgHolder) {
            MyWorkImgHolder vh = (MyWorkImgHolder) holder;
            vh.bind(item, itemIndex);
            vh.frameLayout.setOnClickListener(v -> onImgClick(position, item, vh, v));
        }
    }

    private void onImgClick(int position, MyWorkItem item, MyWorkImgHolder vh, View v) {
        onItemClick(position, item, vh.image, vh.getSource());
    }

    /**
     * Empty hook that receives the clicked position, item, image view and holder source;
     * subclasses override it to react.
     */
    protected void onItemClick(int position, MyWorkItem item, ImageView imageView, Object source) {

    }

    public void pauseHolders() {
        for (MyWorkBaseHolder holder : attachedHolders) {
            holder.onResume();
        }
    }

    public void resumeHolders() {
        for (MyWorkBaseHolder holder : attachedHolders) {
            holder.onPause();
        }
    }

    public void onHolderAttached(@NonNull MyWorkBaseHolder holder) {
        // Calls the superclass callback directly, because calling the overridden
        // onViewAttachedToWindow would route straight back here.
        super.onViewAttachedToWindow(holder);
        attachedHolders.add(holder);
    }


    public void onHolderDetached(@NonNull MyWorkBaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
    }

    public void onHolderRecycled(@NonNull MyWorkBaseHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MyWorkImgHolder) {
            MyWorkImgHolder vh = (MyWorkImgHolder) holder;
            vh.reset();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size() + titleCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyWorkBaseHolder) holder, position);
    }


    @Override
    public int getItemViewType(int position) {
        if (position < titleCount) {
            return TYPE_TITLE;
        }
        return TYPE_IMG;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderAttached((MyWorkBaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderDetached((MyWorkBaseHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onHolderRecycled((MyWorkBaseHolder) holder);
    }

    public static class UserInfo2 {
        public String avatarUrl = "";
        public String name = "";
        public String bubbleText = "";
        public int bubbleProgress = 0;
        public boolean isLoggedOut;
        public int badgeVisibility = View.GONE;
        public int avatarRes = R.drawable.default_user_upload;
    }

    public static class BindData {
        public UserInfo2 userInfo;
        public int count;
    }

}
