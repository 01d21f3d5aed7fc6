/*
 * Unchecked exception built from a message alone, with no cause attached.
 */
package com.minovex.color.fill.thread.ex;

public class ClosePageException extends RuntimeException {
    public ClosePageException(String message) {
        super(message);
    }
}
