/*
 * Holds two nullable integers as a mutable data item.
 */
package com.minovex.color.fill.data.model;

public class IntPair extends DataItem {
    public Integer first;
    public Integer second;
}
