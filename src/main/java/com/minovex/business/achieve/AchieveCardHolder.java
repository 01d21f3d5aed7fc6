/*
 * Binds one achievement card: a horizontal RecyclerView of sub items, plus a row with one small
 * view per period for PERIOD-type tasks. bindCard is the entry point. It calls bindTask, which
 * stores the task, attaches a fresh sub adapter and scrolls, and then it rebuilds the period row.
 * scrollToPeriod depends on the task and sub adapter that bindTask sets.
 */
package com.minovex.business.achieve;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.ads.AdCounter;
import com.minovex.data.userachieve.AchieveTaskType;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.task.PeriodAchieveTask;
import com.minovex.databinding.ItemAchieveCardBinding;

class AchieveCardHolder extends RecyclerView.ViewHolder {
    private IAchieveTask task;
    private LayoutInflater inflater;
    ItemAchieveCardBinding binding;
    AchieveSubItemAdapter subAdapter;
    LinearLayoutManager layoutManager;

    AchieveCardHolder(@NonNull View itemView) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
        binding = DataBindingUtil.bind(itemView);

    }


    /**
     * A new sub adapter and layout manager are made on every bind, so no sub item state carries
     * over from the task this recycled holder showed before. The listener and card position go to
     * the sub adapter before it is attached.
     */
    void bindTask(IAchieveTask task, int position, AchieveItemListener listener) {
        this.task = task;
        subAdapter = new AchieveSubItemAdapter();
        layoutManager = new LinearLayoutManager(inflater.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.achieveRecycler.setLayoutManager(layoutManager);
        subAdapter.setup(listener, position);
        subAdapter.setTask(task);
        binding.achieveRecycler.setAdapter(subAdapter);
        scrollToPeriod(false);
    }

    /**
     * Does nothing before the first bind. Since task and subAdapter are set together in bindTask,
     * the task check also covers the non-period branch.
     */
    public void scrollToPeriod(boolean smooth) {
        if (this.task == null || binding == null) {
            return;
        }
        if (this.task instanceof PeriodAchieveTask) {
            PeriodAchieveTask periodTask = (PeriodAchieveTask) task;
            int currentPosition;
            // When a reward can be claimed, the target is the count that getCanClaimPeriods writes
            // into its first counter. Null is passed for the second counter because it is not read
            // here.
            if (task.canClaim()) {
                AdCounter lastClaimCounter = new AdCounter();
                periodTask.getCanClaimPeriods(lastClaimCounter, null);
                currentPosition = lastClaimCounter.count;
            } else {
                currentPosition = periodTask.getCurrentPeriod();
            }

            // The smooth path also refreshes the target item so it rebinds before the animated
            // scroll, while the instant path only jumps to it.
            if (smooth) {
                if (subAdapter != null) {
                    subAdapter.notifyItemChanged(currentPosition);
                }
                binding.achieveRecycler.smoothScrollToPosition(currentPosition);
            } else {
                binding.achieveRecycler.scrollToPosition(currentPosition);
            }
        } else {
            subAdapter.notifyDataSetChanged();
        }
    }

    void bindCard(IAchieveTask task, int position, AchieveItemListener listener) {
        bindTask(task, position, listener);
        boolean hasPeriod = false;
        // The row is built only when the type is PERIOD, and addPeriodViews also checks that the
        // task is a PeriodAchieveTask.
        if (task.getType() == AchieveTaskType.PERIOD) {
            hasPeriod = true;
        }

        binding.lineView.setVisibility(hasPeriod ? View.VISIBLE : View.GONE);

        binding.periodsLayout.setVisibility(hasPeriod ? View.VISIBLE : View.GONE);
        // Cleared on every bind, including non-period tasks, so a recycled holder never keeps
        // period views from an earlier task.
        binding.periodsLayout.removeAllViews();
        if (hasPeriod) {
            addPeriodViews(task);
        }
    }

    private void addPeriodViews(IAchieveTask achieveTask) {
        if (achieveTask instanceof PeriodAchieveTask) {
            PeriodAchieveTask task = (PeriodAchieveTask) achieveTask;
            int period = task.getTotalPeriod();
            int currentPeriod = 0;
            AdCounter lastClaimCounter = new AdCounter();
            AdCounter canClaimCounter = new AdCounter();
            task.getCanClaimPeriods(lastClaimCounter, canClaimCounter);
            currentPeriod = task.getReachedPeriod();
            // One view per total period, enabled up to and including the reached period. For
            // example, total 5 and reached 2 enable indices 0, 1 and 2 and disable 3 and 4.
            for (int i = 0; i < period; i++) {
                View periodview = inflater.inflate(R.layout.item_achieve_period, binding.periodsLayout, false);
                periodview.setEnabled(i <= currentPeriod);
                binding.periodsLayout.addView(periodview);
            }
        }
    }


}
