/*
 * Declares a single cancel() callback for work that can be stopped.
 */
package com.minovex.common.util;

public interface Cancelable {
    void cancel();
}
