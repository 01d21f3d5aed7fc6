/*
 * Holds four times of day marking the collection stages, plus five long timestamps. The
 * constructor sets only the stages; the timestamps stay 0 until a caller assigns them.
 */
package com.minovex.business.freeHint.entity;

public class HintCollectConfig {

    public HintProgress stageOne;
    public HintProgress stageTwo;
    public HintProgress stageThree;
    public HintProgress stageFour;

    public long currentTime;
    public long awardStart;
    public long adStart;
    public long adEnd;
    public long awardEnd;

    public HintCollectConfig(HintProgress stageOne, HintProgress stageTwo, HintProgress stageThree, HintProgress stageFour) {
        this.stageOne = stageOne;
        this.stageTwo = stageTwo;
        this.stageThree = stageThree;
        this.stageFour = stageFour;
    }
}
