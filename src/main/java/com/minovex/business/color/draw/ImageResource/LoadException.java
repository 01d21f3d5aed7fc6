/*
 * Checked exception carrying only a text message, used to fail loading steps.
 */
package com.minovex.business.color.draw.ImageResource;

public class LoadException extends Exception {
    public LoadException(String msg) {
        super(msg);
    }
}
