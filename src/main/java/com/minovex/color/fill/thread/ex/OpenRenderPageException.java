/*
 * Message-only unchecked exception that wraps no underlying cause.
 */
package com.minovex.color.fill.thread.ex;

public class OpenRenderPageException extends RuntimeException {
    public OpenRenderPageException(String message) {
        super(message);
    }
}
