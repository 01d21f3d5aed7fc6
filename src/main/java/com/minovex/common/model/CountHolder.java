/*
 * Wraps one public, mutable int count that the constructor sets.
 */
package com.minovex.common.model;

public class CountHolder {
    public int count;
    public CountHolder(int count) {
        this.count = count;
    }

}
