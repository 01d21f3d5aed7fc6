/*
 * Backs the skin list RecyclerView with its own copy of the skins and with SkinHolder rows,
 * leaving only the click action to subclasses through onSkinClick. RecyclerView callbacks cast the
 * holder to SkinHolder and forward it to public methods. Those methods call the base
 * implementation and then the holder's matching hook. Holders attached to the window are tracked
 * so that resumeHolders and pauseHolders reach only those.
 */
package com.minovex.business.skin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.skin.AnimationConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class SkinListAdapter extends RecyclerView.Adapter {
    /**
     * Weak-keyed set: attachHolder adds a holder and detachHolder removes it, and the set does not
     * keep a holder alive on its own.
     */
    private Set<SkinHolder> boundHolders =
            Collections.
                    newSetFromMap(new WeakHashMap<>());
    /**
     * The adapter owns this list. getSkins returns the live list, so changes made through it do
     * not call notifyDataSetChanged.
     */
    private final List<AnimationConfig> skins = new LinkedList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((SkinHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachHolder((SkinHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((SkinHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((SkinHolder) holder);
    }

    /**
     * Package-private, so only subclasses in this package, such as the one in SkinListActivity,
     * can create an adapter.
     */
    SkinListAdapter() {}

    public List<AnimationConfig> getSkins() {
        return skins;
    }

    public void detachHolder(@NonNull SkinHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
        boundHolders.remove(holder);
    }

    public void attachHolder(@NonNull SkinHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
        boundHolders.add(holder);
    }

    public void resumeHolders() {
        for (SkinHolder holder : boundHolders) {
            holder.onShown();
        }
    }

    public void pauseHolders() {
        for (SkinHolder holder : boundHolders) {
            holder.onHidden();
        }
    }

    public void recycleHolder(@NonNull SkinHolder holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    @NonNull
    public SkinHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_image, parent, false);
        return new SkinHolder(root);
    }

    /**
     * The listener captures the skin and position of this bind; a later setSkins rebinds every row
     * and refreshes both.
     */
    public void bindHolder(@NonNull SkinHolder holder, int position) {
        AnimationConfig skin = skins.get(position);
        holder.bind(skin);
        holder.rootView.setOnClickListener(view -> onItemClick(skin, position, view));
    }

    private void onItemClick(AnimationConfig skin, int position, View view) {
        onSkinClick(skin, position);
    }

    protected abstract void onSkinClick(AnimationConfig skin, int position);

    @Override
    public int getItemCount() {
        return skins.size();
    }

    public void setSkins(List<AnimationConfig> allSkins) {
        // The entries are copied, so later changes to allSkins do not reach the adapter. A null
        // argument throws from addAll after the old entries are already cleared.
        skins.clear();
        skins.addAll(allSkins);
        notifyDataSetChanged();
    }
}
