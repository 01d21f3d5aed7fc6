/*
 * Supplies the sub items inside one card. A non-PERIOD task gets a single item, and a PERIOD task
 * gets one item per period, each bound from the same task with its own index. setTask and setup
 * must be called before the RecyclerView asks for the count, because getItemCount reads task
 * without a null check. A tap on an item's root passes the task to the listener. A tap on its
 * reward area also passes the card position from setup rather than the sub item index.
 */
package com.minovex.business.achieve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.data.userachieve.AchieveTaskType;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.IPeriodAchieveTask;

public class AchieveSubItemAdapter extends RecyclerView.Adapter {


    IAchieveTask task;
    AchieveItemListener listener;
    /**
     * The outer card position from setup. It is not the sub item index that onBindViewHolder
     * receives.
     */
    private int position;

    public AchieveSubItemAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AchieveSubItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @NonNull
    public AchieveSubItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achieve_subitem, parent, false);
        return new AchieveSubItemHolder(view);
    }

    public void bindHolder(@NonNull AchieveSubItemHolder holder, int position) {
        holder.bind(task, position);

        // Click listeners are set again on every bind because holders are recycled. The
        // reward-area lambda captures this holder so the callback gets its views.
        holder.root.setOnClickListener(this::onTaskClick);
        holder.tipsContainer.setOnClickListener(v -> onPeriodClick(holder, v));
    }

    private void onTaskClick(View v) {
        if (listener != null) {
            listener.onTaskClick(task);
        }
    }

    private void onPeriodClick(@NonNull AchieveSubItemHolder holder, View v) {
        if (listener != null) {
            listener.onSubItemClick(position, task, holder.tipsContainer, (ViewGroup) holder.root);
        }
    }

    @Override
    public int getItemCount() {
        // The cast assumes every PERIOD-type task implements IPeriodAchieveTask, and the count is
        // the number of periods.
        if (task.getType() != AchieveTaskType.PERIOD) {
            return 1;
        } else {
            IPeriodAchieveTask periodTask = (IPeriodAchieveTask) task;
            return periodTask.getTotalPeriod();
        }
    }

    public void setTask(IAchieveTask task) {
        this.task = task;
    }

    public void setup(AchieveItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

}
