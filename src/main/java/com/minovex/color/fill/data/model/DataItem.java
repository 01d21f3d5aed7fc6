package com.minovex.color.fill.data.model;

/**
 * Base class for data items.
 */
public abstract class DataItem {
}
