/*
 * Wraps one public, mutable path string, set by the constructor.
 */
package com.minovex.common.model;

public class PathHolder {
    public String path;
    public PathHolder(String path) {
        this.path = path;
    }
}
