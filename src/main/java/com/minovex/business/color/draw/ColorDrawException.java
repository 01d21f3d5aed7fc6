/*
 * Checked exception for this package, created with or without a message.
 */
package com.minovex.business.color.draw;

public class ColorDrawException extends Exception {
    public ColorDrawException() {
    }

    public ColorDrawException(String message) {
        super(message);
    }
}
