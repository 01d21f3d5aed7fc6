/*
 * Mutable record for one color entry: its position, color value, count, name and progress, flags
 * for locked, selected, visible, finished, painted and enabled, and a listener told when an
 * animation for this item starts, ends or is cancelled.
 */
package com.minovex.business.color.widget;

public class ColorItem {
    public static interface ColorItemListener {
        void onAnimationStart(ColorItem colorItem, ColorSelectionHolder colorSelectionHolder, int position);

        void onAnimationEnd(ColorItem colorItem, ColorSelectionHolder colorSelectionHolder,
                         int position);

        void onAnimationCancel(ColorItem colorItem, ColorSelectionHolder colorSelectionHolder,
                         int position);
    }

    public int position;
    public int colorValue;
    public int count;
    public String colorName;
    public int progress;
    public boolean locked;
    public boolean selected;
    public boolean visible;
    public boolean finished;
    public boolean painted = false;
    public ColorItemListener listener;
    public boolean enabled;

}
