/*
 * Shows the daily task list in a RecyclerView with two row layouts: one for tasks whose consume
 * type is "all" and one for the rest. onBindViewHolder binds each row and sends its double and
 * claim clicks, with the bound position, to doubleReward or claimReward. claimReward opens
 * RewardDoubleDialog, and its callbacks ask DailyTaskManager to claim or double the reward.
 * doubleReward shows a rewarded ad and marks a pre-claim double once the ad pays out. After each
 * manager call, notifyItemChanged rebinds that row, so the holder reads the task's updated flags.
 */
package com.minovex.business.dailyTask.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.business.dailyTask.bean.DailyTaskEntity;
import com.minovex.ui.dialog.RewardDoubleDialog;

import java.util.List;

public class DailyTaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "DailyTaskListAdapter";
    /**
     * Stored as passed, not copied. Rows index straight into it, so its size and order must match
     * what the RecyclerView was last notified of.
     */
    private List<DailyTaskEntity> tasks;

    private Context context;

    /**
     * These values only need to differ. getItemViewType produces them and onCreateViewHolder
     * switches on them.
     */
    private static final int VIEW_TYPE_ALL = 0x001;
    private static final int VIEW_TYPE_NORMAL = 0x002;

    public DailyTaskListAdapter(Context context, List<DailyTaskEntity> tasks) {
        this.tasks = tasks;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ALL inflates the normal layout.
        if (viewType == VIEW_TYPE_ALL) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daily_all_task, parent, false);
            return new DailyTaskAllHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daily_normal_task, parent, false);
            return new DailyTaskNormalHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Listeners are reassigned on every bind, which replaces those left from the task a
        // recycled holder showed before. Each lambda keeps the position from this bind.
        if (holder instanceof DailyTaskAllHolder) {
            DailyTaskAllHolder allHolder = (DailyTaskAllHolder) holder;
            allHolder.bind(tasks.get(position));
            allHolder.doubleContainer.setOnClickListener(v -> this.onAllDoubleClick(position, v));
            allHolder.claimButton.setOnClickListener(v -> this.onAllClaimClick(position, v));
        } else if (holder instanceof DailyTaskNormalHolder) {
            DailyTaskNormalHolder normalHolder = (DailyTaskNormalHolder) holder;
            normalHolder.bind(tasks.get(position));
            normalHolder.doubleContainer.setOnClickListener(v -> this.onNormalDoubleClick(position, v));
            normalHolder.claimButton.setOnClickListener(v -> this.onNormalClaimClick(position, v));
        }
    }


    private void onAllDoubleClick(int pos, View view) {
        doubleReward(pos);
    }

    private void onAllClaimClick(int pos, View view) {
        claimReward(pos);
    }

    private void onNormalDoubleClick(int pos, View view) {
        doubleReward(pos);
    }

    private void onNormalClaimClick(int pos, View view) {
        claimReward(pos);
    }

    @Override
    public int getItemViewType(int position) {
        String todoType = tasks.get(position).getConsumeType();
        // The match is exact and case-sensitive. A null or different consume type gets the normal
        // row.
        if ("all".equals(todoType)) {
            return VIEW_TYPE_ALL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public void setTasks(List<DailyTaskEntity> tasks) {
        // A null list is ignored and the current list is kept. Otherwise the list is swapped and
        // every row is redrawn.
        if (tasks == null) {
            return;
        }
        this.tasks = tasks;
        notifyDataSetChanged();
    }


    public void claimReward(int pos) {
        DailyTaskEntity task = tasks.get(pos);
        // Does nothing for a missing task or for a task without a prize, because the prize type
        // sets the dialog type.
        if (task == null || task.getPrizeEntity() == null) {
            return;
        }
        // reward type: 2 for hint prizes, 1 otherwise
        int type = 1;
        boolean isHint = "HINT".equals(task.getPrizeEntity().getType());
        if (isHint) {
            type = 2;
        }

        // onRewardShown claims the reward and onDoubleClaimed doubles it, both through
        // DailyTaskManager. Each then redraws the row so the claim and double buttons show the new
        // state.
        RewardDoubleDialog.showRewardDialog(context, type,
                2, task.getRewardCount(),
                new RewardDoubleDialog.RewardListener() {
                    @Override
                    public void onRewardShown() {
                        DailyTaskManager.getInstance().claimReward(task);
                        notifyItemChanged(pos);
                    }

                    @Override
                    public void onDoubleClaimed() {
                        DailyTaskManager.getInstance().doubleReward(task);
                        notifyItemChanged(pos);
                    }
                });
    }

    public void doubleReward(int pos) {
        // Stops early if there is no task or no context, since the ad needs a context.
        DailyTaskEntity task = tasks.get(pos);
        if (task == null) {
            return;
        }
        if (context == null) {
            return;
        }

        DailyTaskManager.getInstance().showDoubleRewardAd(context, new ForwardingAdListener() {
            @Override
            public void onRewarded(String s) {
                // Calls super before marking the pre-claim double, which the holders then show as
                // the doubled label.
                super.onRewarded(s);
                DailyTaskManager.getInstance().doublePreReward(task);
                notifyItemChanged(pos);
            }
        });
    }
}
