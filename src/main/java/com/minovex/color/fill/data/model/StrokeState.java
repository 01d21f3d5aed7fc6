/*
 * Stroke data with color, position, radius and timestamp, whose cancel signal is built with
 * STATE_READY, which is 1.
 */
package com.minovex.color.fill.data.model;

public class StrokeState extends CancelableItem {
    public static final int STATE_READY = 1;

    public int colorValue;
    public int posX;
    public int posY;
    public int radius;
    public long timestamp;

    public StrokeState() {
        super(STATE_READY);
    }
}
