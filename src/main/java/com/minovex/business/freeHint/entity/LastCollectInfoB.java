/*
 * Mutable holder for the last collection: its stage, hint, pending, total, last and extra counts,
 * and a time of day stored as a HintProgress. The setters store any value unchecked. Stage names
 * the stage codes 0 to 5, from reset through three stages to all-collected and not-valid.
 */
package com.minovex.business.freeHint.entity;

public class LastCollectInfoB {

    private int stage;
    private int hintCount;
    private int pendingCount;
    private int totalNums;
    private HintProgress collectState;
    private int lastNums;
    private int extraNums;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getHintCount() {
        return hintCount;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getTotalNums() {
        return totalNums;
    }

    public void setTotalNums(int totalNums) {
        this.totalNums = totalNums;
    }

    public HintProgress getCollectState() {
        return collectState;
    }

    public void setCollectState(HintProgress collectState) {
        this.collectState = collectState;
    }

    public int getLastNums() {
        return lastNums;
    }

    public void setLastNums(int lastNums) {
        this.lastNums = lastNums;
    }

    public int getExtraNums() {
        return extraNums;
    }

    public void setExtraNums(int extraNums) {
        this.extraNums = extraNums;
    }

    /**
     * Fields in an annotation type are implicitly public static final, so these serve as plain int
     * constants. Nothing ties them to setStage, which takes any int.
     */
    public @interface Stage {
        int STAGE_RESET = 0;
        int STAGE_FIRST = 1;
        int STAGE_SECOND = 2;
        int STAGE_THIRD = 3;
        int STAGE_ALL_COLLETED = 4;
        int STAGE_UN_VALID = 5;
    }
}
