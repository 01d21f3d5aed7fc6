/*
 * Shows an achievement list in a RecyclerView as one header row followed by one card per task in
 * items. Position 0 is always the header, and adapter position n maps to items index n - 1. The
 * header's achieved count is recomputed from the whole list each time a header is created or
 * bound. Card binding is handed to AchieveCardHolder, with this adapter passed down as the click
 * listener.
 */
package com.minovex.business.achieve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.task.PeriodAchieveTask;
import com.minovex.databinding.ItemAchieveHeaderBinding;

import java.util.ArrayList;
import java.util.List;

public class AchieveCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AchieveItemListener {


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CARD = 1;

    /**
     * Live backing list returned by getItems. Callers that change it must notify the adapter
     * themselves, because nothing here does.
     */
    private final List<IAchieveTask> items = new ArrayList<>();

    public List<IAchieveTask> getItems() {
        return items;
    }

    @Override
    public void onSubItemClick(int adapterPosition, IAchieveTask task, ViewGroup clickTarget, ViewGroup cardContaner) {

    }

    @Override
    public void onTaskClick(IAchieveTask task) {

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            ItemAchieveHeaderBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()), R.layout.item_achieve_header, parent, false);
            // This count is replaced by a fresh one on every bind of the header.
            return new AchieveHeaderItem(binding, getAchievedCount());
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_achieve_card, parent, false);
        return new AchieveCardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AchieveCardHolder) {
            // position 0 is the header, so cards are shifted by one
            IAchieveTask task = items.get(position - 1);
            ((AchieveCardHolder) holder).bindCard(task, position, this);
        } else if (holder instanceof AchieveHeaderItem) {
            ((AchieveHeaderItem) holder).bindData(getAchievedCount());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header alone.
        return items.size() + 1;
    }

    /**
     * Period tasks add getReachedPeriod() + 1, and other tasks add 1 only when finished. For
     * example, a period task with reached period 2, two finished plain tasks and one unfinished
     * task give 3 + 1 + 1 + 0 = 5.
     */
    private int getAchievedCount() {
        int achiveNum = 0;
        for (IAchieveTask task : items) {
            if (task instanceof PeriodAchieveTask) {
                achiveNum += ((PeriodAchieveTask) task).getReachedPeriod() + 1;
            } else {
                achiveNum += task.isAchieveFinish() ? 1 : 0;
            }
        }
        return achiveNum;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, which matches the shift by one in onBindViewHolder.
        return position == 0 ? TYPE_HEADER : TYPE_CARD;
    }

}
