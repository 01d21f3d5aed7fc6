/*
 * RelativeLayout styled by ShapeHelper from ShapeView attributes, with setters that recolor the
 * background drawable after inflation.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShapeRelativeLayout extends RelativeLayout {

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeHelper.apply(this, context, attrs);
    }

    public void setFillColor(int fillColor) {
        shapeHelper.setFillColor(fillColor);
    }

    public void setGradientColors(int fromColor, int toColor) {
        shapeHelper.setGradientColors(fromColor, toColor);
    }

    /**
     * Initialized after super returns and before the constructor body runs, so apply in the
     * constructor sees a non-null helper.
     */
    private ShapeHelper shapeHelper = new ShapeHelper();
}
