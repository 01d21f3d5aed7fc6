/*
 * Fills one RecyclerView row with a task's progress, its reward-doubling state, its claim state
 * and its reward count. The adapter inflates the row, calls bind for each task, then sets click
 * listeners on the public doubleContainer and claimButton fields. bind first logs analytics
 * events. It then reads the task entity and its progress entity and sets every view's visibility,
 * text and enabled state from their flags.
 */
package com.minovex.business.dailyTask.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.dailyTask.bean.DailyTaskEntity;
import com.minovex.business.dailyTask.bean.DailyTaskProgressEntity;
import com.minovex.common.analyze.Analytics;

import java.util.Locale;

public class DailyTaskAllHolder extends RecyclerView.ViewHolder {

    private DailyTaskEntity entity;
    private ViewGroup rootView;
    public ProgressBar progressBar;
    public TextView rewardCountText;
    public TextView progressText;
    public ViewGroup doubleContainer;
    public TextView doubledButton;
    public TextView claimButton;

    public DailyTaskAllHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);

        progressBar = itemView.findViewById(R.id.task_progress);
        rewardCountText = itemView.findViewById(R.id.tv_reward_count);
        progressText = itemView.findViewById(R.id.tv_task_progress);
        doubleContainer = itemView.findViewById(R.id.action_double);
        doubledButton = itemView.findViewById(R.id.action_doubled);
        claimButton = itemView.findViewById(R.id.action_claim);
    }

    /**
     * The progress entity is dereferenced without a null check, so every task bound here must
     * carry one.
     */
    public void bind(DailyTaskEntity entity) {
        // Each bind sends a task_show event keyed by task id, and complete tasks also send finish.
        // Rebinding repeats these calls, so holding them to once a day is up to Analytics.
        Analytics.trackEventOncePerDay(
                "daily_task",
                "task_show",
                entity.getId()
        );
        if (entity.isTaskComplete()) {
            Analytics.trackEventOncePerDay(
                    "daily_task",
                    "finish",
                    entity.getId()
            );
        }
        this.entity = entity;
        // The percentage below uses integer division, so 7 of 20 gives 700 / 20 = 35.
        // getConsumeNums must be non-zero or the division throws ArithmeticException.
        DailyTaskProgressEntity progressEntity = entity.getProgressEntity();
        //set progress bar
        progressBar.setProgress(entity.getConsumeCompleteNums() * 100 / entity.getConsumeNums());
        // Formats "done/total" in the default locale, for example "7/20", and inserts it into the
        // daily_task_progress_title string.
        progressText.setText(PbnApplicationLike.getInstance().getResources().getString(R.string.daily_task_progress_title,
                String.format(Locale.getDefault(),
                        "%d/%d", entity.getConsumeCompleteNums(), entity.getConsumeNums())
        ));

        //set double button
        if (progressEntity.isPreRewardDouble()) {
            // When the reward was doubled before claiming, this shows the doubled label and hides
            // the clickable double container, so the double action cannot be triggered again.
            doubledButton.setVisibility(View.VISIBLE);
            doubledButton.setText(R.string.daily_task_reward_doubled);
            doubleContainer.setVisibility(View.GONE);
        } else {
            // An earned reward also hides the container but shows the label with the double text.
            // Only a reward that is neither earned nor pre-doubled leaves the double container
            // visible.
            if (progressEntity.isRewardEarned()) {
                doubledButton.setVisibility(View.VISIBLE);
                doubledButton.setText(R.string.daily_task_reward_double);
                doubleContainer.setVisibility(View.GONE);
            } else {
                doubledButton.setVisibility(View.GONE);
                doubleContainer.setVisibility(View.VISIBLE);
            }
        }


        //set claim button
        if (!entity.isTaskComplete()) {
            // An incomplete task gets a disabled button with progress text, on the same background
            // as the claimed state.
            claimButton.setBackgroundResource(R.drawable.icon_task_rewarded);
            claimButton.setText(R.string.daily_task_reward_progress);
            claimButton.setEnabled(false);
        } else {
            // For a complete task, the earned flag decides between a disabled claimed button and
            // the claim button, which is the only enabled state.
            if (progressEntity.isRewardEarned()) {
                claimButton.setBackgroundResource(R.drawable.icon_task_rewarded);
                claimButton.setText(R.string.daily_task_reward_claimed);
                claimButton.setEnabled(false);
            } else {
                claimButton.setBackgroundResource(R.drawable.icon_task_reward);
                claimButton.setText(R.string.daily_task_reward_claim);
                claimButton.setEnabled(true);
            }
        }

        // The count and color change only when a prize exists. Without one, a recycled row keeps
        // the color and count of the task it showed before.
        if (entity.getPrizeEntity() != null) {
            // Either doubling flag colors the count with color_FFBE26, otherwise it is white. The
            // text is "x" plus the reward count, for example x5.
            if (progressEntity.isPreRewardDouble() || progressEntity.isRewardDouble()) {
                rewardCountText.setTextColor(PbnApplicationLike.getInstance()
                        .getResources().getColor(R.color.color_FFBE26));
            } else {
                rewardCountText.setTextColor(Color.WHITE);
            }
            rewardCountText.setText(String.format(Locale.getDefault(), "x%d", entity.getRewardCount()));
        }
    }

    /**
     * Returns the root_view child found in the constructor, not itemView itself.
     */
    public ViewGroup getRootView() {
        return rootView;
    }
}
