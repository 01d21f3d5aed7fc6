/*
 * Task of type 3 that wraps a single message string, which may be null.
 */
package com.minovex.color.fill.thread.task;

import androidx.annotation.Nullable;

public class MessageTask extends Task {
    public final String message;

    public MessageTask(@Nullable String message) {
        super(3);
        this.message = message;
    }
}
