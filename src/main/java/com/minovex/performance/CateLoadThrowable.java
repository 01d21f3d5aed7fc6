/*
 * A plain Throwable subtype with an optional message and no extra state.
 */
package com.minovex.performance;

public class CateLoadThrowable extends Throwable {
    public CateLoadThrowable() {
        super();
    }

    public CateLoadThrowable(String message) {
        super(message);
    }
}
