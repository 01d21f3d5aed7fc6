/*
 * Keeps the mutable progress of one daily task inside its DailyTaskEntity; it is saved in the task
 * JSON and handed out by DailyTaskManager.getProgressList for restoreProgress to read back, where
 * id links it to its task and rewardType lets the task find its prize again.
 */
package com.minovex.business.dailyTask.bean;

import com.minovex.net.retrofit.entity.IEntity;

public class DailyTaskProgressEntity implements IEntity {
    private String id;
    private String rewardType;
    /**
     * Set by doublePreReward; together with isRewardDouble it makes the reward two or four times
     * the prize count.
     */
    private boolean isPreRewardDouble;
    private boolean isRewardDouble;
    /**
     * Rises by one per qualifying event with no cap, or is set outright for the "all" task.
     */
    private int consumeCompleteCount;
    private boolean isRewardEarned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public boolean isPreRewardDouble() {
        return isPreRewardDouble;
    }

    public void setPreRewardDouble(boolean preRewardDouble) {
        isPreRewardDouble = preRewardDouble;
    }

    public boolean isRewardDouble() {
        return isRewardDouble;
    }

    public void setRewardDouble(boolean rewardDouble) {
        isRewardDouble = rewardDouble;
    }

    public int getConsumeCompleteCount() {
        return consumeCompleteCount;
    }

    public void setConsumeCompleteCount(int consumeCompleteCount) {
        this.consumeCompleteCount = consumeCompleteCount;
    }

    public boolean isRewardEarned() {
        return isRewardEarned;
    }

    public void setRewardEarned(boolean rewardEarned) {
        isRewardEarned = rewardEarned;
    }

    public void addConsumeCompleteCount() {
        this.consumeCompleteCount += 1;
    }
}
