package com.minovex.exception;

/**
 * Thrown for a state that only a development build should ever reach (e.g. an unknown colour
 * type); the message says what was found.
 */
public class DebugException extends RuntimeException {

    public DebugException(String message) {
        super(message);
    }
}
