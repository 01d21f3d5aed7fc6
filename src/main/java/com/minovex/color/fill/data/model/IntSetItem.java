/*
 * Holds one mutable, nullable set of integers as a data item.
 */
package com.minovex.color.fill.data.model;

import java.util.Set;

public class IntSetItem extends DataItem {
    public Set<Integer> values;
}
