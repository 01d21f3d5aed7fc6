/*
 * Counts arrivals and runs the callback on the arrival that makes the count equal the target;
 * later arrivals do nothing, and a target of zero never fires.
 */
package com.minovex.business.packs;

public final class CompletionCounter {

    private final int target;
    private final Runnable onComplete;
    private int count;

    CompletionCounter(Runnable onComplete, int count) {
        this.onComplete = onComplete;
        this.target = count;
        this.count = 0;
    }

    public synchronized void arrive() {
        count += 1;
        if (count == target) {
            onComplete.run();
        }
    }
}
