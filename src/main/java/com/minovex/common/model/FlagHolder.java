/*
 * Wraps one public, mutable boolean enabled flag, set by the constructor.
 */
package com.minovex.common.model;

public class FlagHolder {
    public boolean enabled;
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
