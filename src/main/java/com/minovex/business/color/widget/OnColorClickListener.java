/*
 * Callback receiving a clicked color's position and its ColorItem.
 */
package com.minovex.business.color.widget;

public interface OnColorClickListener {
    void onColorClick(int position, ColorItem colorItem);
}
