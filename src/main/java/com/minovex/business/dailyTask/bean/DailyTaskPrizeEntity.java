package com.minovex.business.dailyTask.bean;

import com.minovex.net.retrofit.entity.IEntity;

/**
 * One prize a task may pay, read from daily_task.json: type "HINT" or "CURRENCY", the count paid,
 * and the weight of the draw in DailyTaskEntity.randomPrize.
 */
public class DailyTaskPrizeEntity implements IEntity {
    private String type;
    private int count;
    private int weights;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWeights() {
        return weights;
    }
}
