/*
 * Wraps one public, mutable label string, set by the constructor.
 */
package com.minovex.common.model;

public class LabelHolder {
    public String label;
    public LabelHolder(String label) {
        this.label = label;
    }
}
