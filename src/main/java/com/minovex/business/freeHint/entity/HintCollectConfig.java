package com.minovex.business.freeHint.entity;

/**
 * The time fields are not set by the constructor and stay 0 until assigned. The stage fields hold
 * whatever was passed, including null.
 */
public class HintCollectConfig {

    public HintProgress stageOne;
    public HintProgress stageTwo;
    public HintProgress stageThree;
    public HintProgress stageFour;

    public long startTime;
    public long endTime;
    public long duration;
    public long resetTime;
    public long interval;

    public HintCollectConfig(HintProgress stageOne, HintProgress stageTwo, HintProgress stageThree, HintProgress stageFour) {
        this.stageOne = stageOne;
        this.stageTwo = stageTwo;
        this.stageThree = stageThree;
        this.stageFour = stageFour;
    }
}
