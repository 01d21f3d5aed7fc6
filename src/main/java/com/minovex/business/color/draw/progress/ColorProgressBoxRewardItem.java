/*
 * Holds one reward outcome: its type, its count and the inclusive draw range from startValue to
 * endValue that ColorProgressBox.randomReward matches against a number from 0 to 99.
 */
package com.minovex.business.color.draw.progress;

import com.minovex.net.retrofit.entity.IEntity;

public class ColorProgressBoxRewardItem implements IEntity {
    private int type; // 1 钻石 2 hint
    private int count;
    /**
     * Both bounds are inclusive, so 0 to 59 covers 60 of the 100 possible draws.
     */
    private int startValue;
    private int endValue;

    public ColorProgressBoxRewardItem(int type, int count, int startValue, int endValue) {
        this.type = type;
        this.count = count;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }
}
