/*
 * Wraps one public, mutable long timestamp that the constructor sets.
 */
package com.minovex.common.model;

public class TimeHolder {
    public long timestamp;
    public TimeHolder(long timestamp) {
        this.timestamp = timestamp;
    }
}
