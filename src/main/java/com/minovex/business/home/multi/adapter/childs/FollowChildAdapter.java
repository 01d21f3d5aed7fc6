/*
 * Adapter for the follow-row child list. It keeps one copy of the collection entries plus the
 * parent HomeEntity and row index set by the outer holder. Each bind gives a FollowChildHolder
 * that parent context first and then its own entry and child index. Holders are inflated from the
 * follow child layout and share the Context and click handler given at construction.
 */
package com.minovex.business.home.multi.adapter.childs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.viewholder.chlids.FollowChildHolder;

import java.util.ArrayList;
import java.util.List;

public class FollowChildAdapter extends RecyclerView.Adapter<FollowChildHolder> {

    private List<HomeCollectionEntity> items;
    private HomeClickHandler callback;
    private LayoutInflater inflater;
    private Context context;
    private HomeEntity entity;
    private int position;

    public FollowChildAdapter(Context context, HomeClickHandler callback) {
        this.context = context;
        items = new ArrayList<>();
        this.callback = callback;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list contents but does not notify, so the caller has to trigger the redraw.
     * Passing null throws from addAll.
     */
    public void setItems(List<HomeCollectionEntity> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @NonNull
    @Override
    public FollowChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_home_follow_child, parent, false);
        return new FollowChildHolder(itemView, context, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowChildHolder holder, int position) {
        // The field position, not the parameter, is sent here: it is the parent row's index. The
        // parameter is the entry's index within this child list.
        holder.setHomeEntityAndPosition(entity,this.position);
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setEntity(HomeEntity entity, int position) {
        this.entity = entity;
        this.position = position;
    }
}
