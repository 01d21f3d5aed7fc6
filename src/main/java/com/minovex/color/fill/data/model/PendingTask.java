/*
 * Carries one runnable as a data item, null until assigned.
 */
package com.minovex.color.fill.data.model;

public class PendingTask extends DataItem {

    public Runnable task;
}
