/*
 * Wraps one public, mutable name string, set by the constructor.
 */
package com.minovex.common.model;

public class NameHolder {
    public String name;
    public NameHolder(String name) {
        this.name = name;
    }
}
