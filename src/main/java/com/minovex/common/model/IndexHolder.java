/*
 * Wraps one public, mutable int index that the constructor sets.
 */
package com.minovex.common.model;

public class IndexHolder {
    public int index;
    public IndexHolder(int index) {
        this.index = index;
    }
}
