/*
 * A text button that hands itself, its context and its layout attributes to a ShapeHelper right
 * after the superclass is constructed.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.minovex.ui.widget.RubikTextView;

public class ShapeButton extends RubikTextView {
    private ShapeHelper shapeDelegate = new ShapeHelper();

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeDelegate.apply(this, context, attrs);
    }
}
