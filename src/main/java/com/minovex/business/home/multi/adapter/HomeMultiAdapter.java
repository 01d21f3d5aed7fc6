/*
 * Builds the home feed RecyclerView from HomeEntity rows, picking a layout and holder class per
 * row and forwarding binding and recycling to HomeBaseViewHolder. getItemViewType turns each row's
 * type, or for type 50 its uiType, into the view type that createHolder switches on, so both must
 * cover the same values. The newest DailyHolder is kept so the adapter, as a lifecycle observer,
 * can pass pause, resume and destroy on to it. setItems does not notify the RecyclerView, so
 * callers must refresh it themselves.
 */
package com.minovex.business.home.multi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.viewholder.ArtistHolder;
import com.minovex.business.home.multi.viewholder.DailyHolder;
import com.minovex.business.home.multi.viewholder.FollowHolder;
import com.minovex.business.home.multi.viewholder.NewPlanHolder;
import com.minovex.business.home.multi.viewholder.NormalCollectionHolder;
import com.minovex.business.home.multi.viewholder.SayHelloHolder;
import com.minovex.business.home.multi.viewholder.TreasureHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMultiAdapter extends RecyclerView.Adapter implements LifecycleObserver {


    private Context context;
    private List<HomeEntity> items;
    private LayoutInflater inflater;
    private HomeClickHandler clickHandler;

    /**
     * Most recently created holder for view type 40. It is overwritten if another is created and
     * is not cleared on recycle.
     */
    private DailyHolder dailyHolder;

    public DailyHolder getDailyHolder() {
        return dailyHolder;
    }

    public HomeMultiAdapter(Context mContext, HomeClickHandler clickHandler) {
        this.context = mContext;
        items = new ArrayList<>();
        this.clickHandler = clickHandler;
        inflater = LayoutInflater.from(mContext);
    }

    public List<HomeEntity> getItems() {
        return items;
    }

    /**
     * Copies into the adapter's own list and sends no change notification.
     */
    public void setItems(List<HomeEntity> mItems) {
        items.clear();
        items.addAll(mItems);
    }

    @NonNull
    public HomeBaseViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        HomeBaseViewHolder holder;
        View view;
        switch (viewType) {
            case 40:
                view = inflater.inflate(R.layout.item_home_daily, parent, false);
                // Kept for the lifecycle callbacks below.
                dailyHolder = new DailyHolder(view, context, clickHandler);
                holder = dailyHolder;
                break;
            case 20:
            case 70:
                view = inflater.inflate(R.layout.item_home_treasure, parent, false);
                holder = new TreasureHolder(viewType, view, context, clickHandler);
                break;
            case 50:
            case 80:
                view = inflater.inflate(R.layout.item_home_normal_collection, parent, false);
                holder = new NormalCollectionHolder(view, context, clickHandler);
                break;
            case 30:
                view = inflater.inflate(R.layout.item_home_follow, parent, false);
                holder = new FollowHolder(view, context, clickHandler);
                break;
            case 10:
                view = inflater.inflate(R.layout.item_home_say_hello, parent, false);
                holder = new SayHelloHolder(view, context, clickHandler);
                break;
            case 60:
                view = inflater.inflate(R.layout.item_home_new_plan, parent, false);
                holder = new NewPlanHolder(view, context, clickHandler);
                break;
            case 1100:
                view = inflater.inflate(R.layout.item_home_artist, parent, false);
                holder = new ArtistHolder(view, context, clickHandler);
                break;
            default:
                throw new RuntimeException("Unsupported type");
        }
        return holder;
    }

    /**
     * The position indexes items directly, so items must match what the RecyclerView was last
     * notified of.
     */
    public void bindHolder(@NonNull HomeBaseViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeBaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getType();
        int uiType = items.get(position).getUiType();
        // 普通合集(type 50)按 uiType 选择布局
        if (uiType <= 0 || uiType == 1000 || type != 50) {
            return type;
        } else {
            return uiType;
        }
    }

    /**
     * Calls the base class's onViewRecycled directly, because this class's override calls back
     * into here; then the holder clears its own state.
     */
    public void recycleHolder(@NonNull HomeBaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((HomeBaseViewHolder) holder);
    }

    /**
     * These hooks reach only the daily holder, and they run only once the adapter has been added
     * as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (null != dailyHolder) {
            dailyHolder.release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (null != dailyHolder) {
            dailyHolder.pauseAdapter();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (null != dailyHolder) {
            dailyHolder.resumeAdapter();
        }
    }

}
