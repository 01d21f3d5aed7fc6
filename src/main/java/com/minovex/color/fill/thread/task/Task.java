/*
 * Base task holding a type tag set by each subclass, a one-shot latch and a volatile finished
 * flag.
 */
package com.minovex.color.fill.thread.task;

import java.util.concurrent.CountDownLatch;

public abstract class Task {
    public final int type;

    public final CountDownLatch latch = new CountDownLatch(1);

    public volatile boolean finished;

    Task(int type) {
        this.type = type;
    }

}
