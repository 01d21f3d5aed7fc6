/*
 * Wraps a native cancel flag whose handle is created once in the constructor, and checks the
 * destroyed flag before every native call so none reaches a released handle. destroy() frees the
 * handle only on its first call. finalize() frees it as a fallback and logs an error if destroy()
 * was never called. After release, isCanceled() reports true and getNativeHandle() returns 0.
 */
package com.minovex.olock;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class SafeCancelSignal {
    private static final String TAG = "SafeCancelSignal";

    private final long nativeHandle;
    private final int mode;

    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    public SafeCancelSignal(int mode) {
        nativeHandle = nNewProgram();
        this.mode = mode;
    }

    public synchronized boolean isCanceled() {
        // Once destroyed, this reports canceled so callers stop work instead of reading a freed
        // handle.
        if (destroyed.get()) {
            return true;
        }
        return nIsCanceled(nativeHandle) != 0;
    }

    public synchronized void cancel() {
        if (destroyed.get()) {
            return;
        }
        nCancel(nativeHandle);
    }

    public synchronized void destroy() {
        if (!destroyed.getAndSet(true)) {
            nDestroy(nativeHandle);
        }
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    public long getNativeHandle() {
        // Returns 0 after destroy so callers never get a released handle.
        if (destroyed.get()) {
            return 0;
        }
        return nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (!destroyed.get()) {
            Log.e(TAG, "!!!!!!!!!!!!!err not recycled!!!!!!!!!!!!!");
            nDestroy(nativeHandle);
            destroyed.set(true);
        }
    }

    private static native long nNewProgram();

    private static native int nIsCanceled(long handle);

    private static native void nCancel(long handle);

    private static native void nDestroy(long handle);
}
