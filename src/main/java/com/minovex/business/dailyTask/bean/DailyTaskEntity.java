/*
 * Holds one daily task as parsed from daily_task.json, together with the prize chosen for it and
 * the player's progress, and is serialized whole with both. getPrizeEntity and getProgressEntity
 * build these lazily and depend on each other: a new progress record takes its rewardType from the
 * prize, and once progress exists randomPrize uses that type to find the same prize again.
 */
package com.minovex.business.dailyTask.bean;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;
import java.util.Random;

public class DailyTaskEntity implements IEntity {

    /**
     * "daily" is a paintCategory value; the three TASK_TYPE values are the consumeType values
     * DailyTaskManager checks.
     */
    public static final String TASK_DAILY = "daily";
    /**
     * Id of the synthetic task that counts finished tasks; it is built in code, not read from the
     * asset file.
     */
    public static final String TASK_ALL_ID = "100000";
    public static final String TASK_TYPE_ALL = "all";
    public static final String TASK_TYPE_PAINT = "paint";
    public static final String TASK_TYPE_HINT = "hint";

    private String id;
    private String title;
    private int level;
    /**
     * Relative chance of this task in DailyTaskManager.pickWeightedTask.
     */
    private int weights;
    private String consumeType;
    private int consumeNums;
    private String paintCategory;
    private List<DailyTaskPrizeEntity> prizeList;
    /**
     * Set by randomPrize from prizeList, or directly for the "all" task, which has no list.
     */
    private DailyTaskPrizeEntity prizeEntity;

    private DailyTaskProgressEntity progressEntity;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    /**
     * Returns 1 for an unset count of 0, while the other methods read consumeNums raw.
     */
    public int getConsumeNums() {
        return consumeNums == 0 ? 1 : consumeNums;
    }

    /**
     * Caps progress for display: 4 counted of 3 needed gives 3.
     */
    public int getConsumeCompleteNums() {
        return getProgressEntity().getConsumeCompleteCount() > consumeNums ? consumeNums : getProgressEntity().getConsumeCompleteCount();
    }

    public void setConsumeNums(int consumeNums) {
        this.consumeNums = consumeNums;
    }

    public String getPaintCategory() {
        return paintCategory;
    }

    public void setPaintCategory(String paintCategory) {
        this.paintCategory = paintCategory;
    }

    public List<DailyTaskPrizeEntity> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<DailyTaskPrizeEntity> prizeList) {
        this.prizeList = prizeList;
    }

    /**
     * A prize is chosen on first access only when candidates exist; with neither a prize nor a
     * list it returns null.
     */
    public DailyTaskPrizeEntity getPrizeEntity() {
        if (prizeEntity == null && prizeList != null) {
            randomPrize();
        }
        return prizeEntity;
    }

    public void setPrizeEntity(DailyTaskPrizeEntity prizeEntity) {
        this.prizeEntity = prizeEntity;
    }

    public DailyTaskProgressEntity getProgressEntity() {
        if (progressEntity == null) {
            // 先确定奖励再赋值，randomPrize 依据 progressEntity 是否为空选择分支
            DailyTaskProgressEntity entity = new DailyTaskProgressEntity();
            entity.setId(id);
            if (getPrizeEntity() != null) {
                entity.setRewardType(getPrizeEntity().getType());
            }
            progressEntity = entity;
        }
        return progressEntity;
    }

    public void setProgressEntity(DailyTaskProgressEntity progressEntity) {
        this.progressEntity = progressEntity;
    }

    /**
     * Compares against raw consumeNums, so a task whose consumeNums is 0 is complete from the
     * start.
     */
    public boolean isTaskComplete() {
        return getProgressEntity().getConsumeCompleteCount() >= consumeNums;
    }

    /**
     * Example: a prize count of 5 gives 10 with one double flag and 20 with both.
     */
    public int getRewardCount() {
        if (getProgressEntity() == null || getPrizeEntity() == null) {
            return 0;
        }

        if (getProgressEntity().isPreRewardDouble() && getProgressEntity().isRewardDouble()) {
            return getPrizeEntity().getCount() * 4;
        } else if (getProgressEntity().isPreRewardDouble() || getProgressEntity().isRewardDouble()) {
            return getPrizeEntity().getCount() * 2;
        } else {
            return getPrizeEntity().getCount();
        }
    }

    /**
     * prizeList must not be null in either branch; with progress and no prize of its rewardType,
     * prizeEntity keeps its old value.
     */
    public void randomPrize() {
        if (progressEntity != null) {
            for (DailyTaskPrizeEntity prize : prizeList) {
                if (prize.getType() != null && prize.getType().equals(progressEntity.getRewardType())) {
                    prizeEntity = prize;
                    break;
                }
            }
            return;
        }

        // Example: weights 1 and 3 give a total of 4; a random 0 selects the first prize and 1–3
        // the second.
        int total = 0;
        for (DailyTaskPrizeEntity prize : prizeList) {
            total += prize.getWeights();
        }

        Random rand = new Random();
        int randomInt = rand.nextInt(total);

        int temp = 0;
        for (DailyTaskPrizeEntity prize : prizeList) {
            temp += prize.getWeights();
            if (randomInt < temp) {
                prizeEntity = prize;
                break;
            }
        }
    }
}
