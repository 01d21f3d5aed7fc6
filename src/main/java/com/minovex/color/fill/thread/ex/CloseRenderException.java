/*
 * Runtime exception holding just a message, so callers need not declare it.
 */
package com.minovex.color.fill.thread.ex;

public class CloseRenderException extends RuntimeException {
    public CloseRenderException(String message) {
        super(message);
    }
}
