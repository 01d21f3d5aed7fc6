/*
 * Contract for an achievement task: identity, display text and images, type and event, claim state
 * and the claim action, and progress. getProgress writes into AdCounter objects supplied by the
 * caller rather than returning values, as BaseAchieveTask.dumpInfo shows.
 */
package com.minovex.data.userachieve;

import com.minovex.business.ads.AdCounter;
import com.minovex.data.userachieve.datastore.ColoredAchieveData;

public interface IAchieveTask {
    String getId();

    @ColoredAchieveData.UniqueType
    int getUniqueType();

    String getAchievementId();

    String getName();

    String getDescribe();

    @AchieveTaskType.AchieveTaskTypeDef
    int getType();

    AchieveEventData.AchieveEvent getEvent();

    boolean canClaim();

    boolean isClaimed();

    void claim();

    // 是否达成
    boolean isAchieveFinish();

    // 进度
    void getProgress(AdCounter outProcess, AdCounter outTotal);

    // 总完成次数
    int getTotalFinish();

    // 获取领取图片
    int getHonorsImage();

    // 获取条件未达成的锁图片
    int getLockImage();

    // 奖励提示次数
    int getRewardHintCnt();

    // 达成时间
    String getReachAchieveTime();

    String getHintCategory();
}
