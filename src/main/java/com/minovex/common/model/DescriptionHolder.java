/*
 * Wraps one public, mutable description string, set by the constructor.
 */
package com.minovex.common.model;

public class DescriptionHolder {
    public String description;
    public DescriptionHolder(String description) {
        this.description = description;
    }
}
