package com.minovex.business.freeHint.entity;

/**
 * step holds the constructor argument named max. maxValue is set only by the three-argument
 * constructor and is otherwise 0.
 */
public class HintProgress {
    public int value;
    public int step;
    public int maxValue;

    public HintProgress(int value) {
        this.value = value;
    }

    public HintProgress(int value, int max) {
        this.value = value;
        this.step = max;
    }

    public HintProgress(int value, int max, int maxHint) {
        this.value = value;
        this.step = max;
        this.maxValue = maxHint;
    }
}
