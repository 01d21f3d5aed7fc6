/*
 * Holds a single public integer, count, that callers read and change directly.
 */
package com.minovex.business.ads;

public class AdCounter {
    public int count;
}
