/*
 * Base for data items carrying a cancel signal sized at construction; cancel reaches the signal
 * only while it is not destroyed.
 */
package com.minovex.color.fill.data.model;

import com.minovex.olock.SafeCancelSignal;

public abstract class CancelableItem extends DataItem {
    public final SafeCancelSignal signal;

    public CancelableItem(int size) {
        signal = new SafeCancelSignal(size);
    }

    public void cancel() {
        if (!signal.isDestroyed()) {
            signal.cancel();
        }
    }
}
