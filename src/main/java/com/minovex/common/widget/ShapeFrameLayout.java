/*
 * FrameLayout whose background comes from ShapeView XML attributes through ShapeHelper; the helper
 * field is initialized before the constructor body runs.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShapeFrameLayout extends FrameLayout {
    public ShapeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeHelper.apply(this, context, attrs);
    }

    private ShapeHelper shapeHelper = new ShapeHelper();


}
