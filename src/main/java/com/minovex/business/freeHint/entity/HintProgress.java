package com.minovex.business.freeHint.entity;

/**
 * A time of day. minute is 0 unless given; second is set only by the three-argument constructor
 * and is otherwise 0.
 */
public class HintProgress {
    public int hour;
    public int minute;
    public int second;

    public HintProgress(int hour) {
        this.hour = hour;
    }

    public HintProgress(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public HintProgress(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
