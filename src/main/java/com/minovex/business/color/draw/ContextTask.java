/*
 * Abstract base that holds an Android Context for subclasses whose execute method works on a
 * DownloadBatch.
 */
package com.minovex.business.color.draw;

import android.content.Context;

import com.minovex.common.download.DownloadBatch;

public abstract class ContextTask {

    protected Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    protected abstract void execute(DownloadBatch batch);
}
