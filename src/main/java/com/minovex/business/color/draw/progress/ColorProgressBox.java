/*
 * Describes one reward box: its id, the progress limit that fills it, its icon and the reward
 * table. randomReward draws a number from 0 to 99 and returns the first reward whose inclusive
 * start-to-end range contains it.
 */
package com.minovex.business.color.draw.progress;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ColorProgressBox implements IEntity {
    private int id;
    private int limit;
    private int iconResId;

    private List<ColorProgressBoxRewardItem> rewardList;

    public ColorProgressBox(int id, int limit, int iconResId,
            List<ColorProgressBoxRewardItem> rewardList) {
        this.id = id;
        this.limit = limit;
        this.iconResId = iconResId;
        this.rewardList = rewardList;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getLimit() {
        return limit;
    }

    public int getId() {
        return id;
    }

    /**
     * With ranges 0..59 and 60..99 a draw of 60 returns the second item; if no range covers the
     * draw, the loop ends and null is returned.
     */
    public ColorProgressBoxRewardItem randomReward() {
        int randomValue = new Random().nextInt(100);
        Iterator<ColorProgressBoxRewardItem> iterator = rewardList.iterator();
        while (iterator.hasNext()) {
            ColorProgressBoxRewardItem reward = iterator.next();
            if (randomValue < reward.getStartValue()) {
                continue;
            }
            if (randomValue > reward.getEndValue()) {
                continue;
            }
            return reward;
        }
        return null;
    }
}
