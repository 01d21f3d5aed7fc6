/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.minovex.color.fill.thread.ex;

public class CloseFdException extends RuntimeException {
    public CloseFdException(String message) {
        super(message);
    }
}
