/*
 * A constraint layout whose shape styling is set up by a ShapeHelper from the layout attributes.
 * Its color setters only forward to that same helper.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ShapeConstraintLayout extends ConstraintLayout {
    private ShapeHelper shapeDelegate = new ShapeHelper();

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeDelegate.apply(this, context, attrs);
    }

    public void setFillColor(int color) {
        shapeDelegate.setFillColor(color);
    }

    public void setGradientColors(int color1, int color2) {
        shapeDelegate.setGradientColors(color1, color2);
    }

}
