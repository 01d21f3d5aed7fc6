/*
 * Mutable holder for a collection state: stage number, count, total, and done/valid flags. The
 * setters store values unchecked. A fresh instance has all ints 0 and both flags false.
 */
package com.minovex.business.freeHint.entity;

public class HintCollectState {
    private int stage;
    private int count;
    private int total;
    private boolean done;
    private boolean valid;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
