/*
 * Wraps two public, mutable strings, first and second, set by the constructor.
 */
package com.minovex.common.model;

public class PairHolder {
    public String first;
    public String second;
    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
