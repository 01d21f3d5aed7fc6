/*
 * A Future that is already complete: every get returns null at once without blocking or throwing,
 * and the timed get ignores its timeout. Cancellation always fails, and the future never reports
 * being cancelled.
 */
package com.minovex.common.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NullFuture implements Future {

    @Override
    public Object get() throws ExecutionException, InterruptedException {
        return getImmediate();
    }

    @Override
    public Object get(long timeout, @NonNull TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        return awaitImmediate(timeout, unit);
    }

    public Void getImmediate() throws InterruptedException, ExecutionException { return null; }

    public Void awaitImmediate(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException { return null; }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
