/*
 * Pairs a color record with nullable from and to ids.
 */
package com.minovex.color.fill.data.model;

public class PaintAction extends DataItem {
    public ColorRecord record;
    public Integer fromId;
    public Integer toId;
}
