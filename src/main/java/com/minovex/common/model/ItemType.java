/*
 * Holds one int value, fixed at construction and read-only, with TYPE_ONE and TYPE_TWO as named
 * values.
 */
package com.minovex.common.model;

public class ItemType {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private int value;

    public int getValue() {
        return value;
    }

    public ItemType(int value) {
        this.value = value;
    }
}
