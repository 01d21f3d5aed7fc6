/*
 * Adds staged tasks to the base contract, with several periods addressed by index, each with its
 * own reward, needed count and claim state. PeriodType selects which period's achievement id or
 * description to fetch. getCanClaimPeriods accepts null progress counters.
 */
package com.minovex.data.userachieve;

import androidx.annotation.Nullable;

import com.minovex.business.ads.AdCounter;

public interface IPeriodAchieveTask extends IAchieveTask {
    int getCurrentPeriod();
    int getReachedPeriod();
    int getTotalPeriod();
    boolean isPeriodClaimed(int idx);
    boolean canPeriodClaim(int idx);
    int getPeriodReward(int idx);
    int getPeriodNeedCnt(int idx);
    int getCurClaimedPeriod();
    String getPeriodAchievementIdByType(PeriodType eType);
    String getDescribeByType(PeriodType eType);
    String getDescribeByPeriod(int idx);
    int getCurrentPeriodNeedCnt();
    int getCanClaimPeriods(@Nullable AdCounter curProcess, @Nullable AdCounter maxProcess);

    enum PeriodType {
        Current,
        Reached,
        ToBeClaim,
        Claimed
    }
}
