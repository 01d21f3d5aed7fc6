/*
 * Turns ShapeView XML attributes into one GradientDrawable and installs it as a view's background.
 * apply reads the attributes by index and picks a solid fill or a two-color gradient. It then sets
 * the shape, corner radii and stroke, and finally the background and optional elevation. The
 * setters change that same drawable in place, and since each helper owns one drawable, a helper
 * serves one view.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.minovex.R;

class ShapeHelper {
    private static final int CORNER_TOP_LEFT = 1;
    private static final int CORNER_TOP_RIGHT = 2;
    private static final int CORNER_BOTTOM_RIGHT = 4;
    private static final int CORNER_BOTTOM_LEFT = 8;
    /**
     * Passed unchanged to setElevation, which takes pixels.
     */
    private static final float ELEVATION = 4.0F;

    private GradientDrawable drawable = new GradientDrawable();

    void apply(View view, Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        int shape = array.getInt(5, GradientDrawable.RECTANGLE);
        int fillColor = array.getColor(3, Color.WHITE);
        int shapeStroke = array.getColor(7, Color.TRANSPARENT);
        int strokeWidth = array.getDimensionPixelSize(8, 0);
        int cornerRadius = array.getDimensionPixelSize(1, 0);
        // -1 means the same radius on all corners
        int cornerRadiusPosition = array.getInt(0, -1);
        int fillFromColor = array.getColor(6, Color.WHITE);
        int fillToColor = array.getColor(2, Color.WHITE);
        int gradientOrient = array.getColor(4, 0);
        boolean hasElevation = array.getBoolean(9, false);
        array.recycle();
        // Both gradient ends default to white, so a gradient is used only when at least one end
        // has another color. Two white ends fall back to the solid fill color.
        if (fillFromColor != Color.WHITE || fillToColor != Color.WHITE) {
            drawable.setColors(new int[]{fillFromColor, fillToColor});
            // An orientation value of 0 gives a top-to-bottom gradient, and any other value gives
            // left-to-right.
            drawable.setOrientation(gradientOrient == 0 ?
              GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            drawable.setColor(fillColor);
        }
        // Only values in the GradientDrawable shape range, RECTANGLE through RING, are applied;
        // any other value leaves the drawable's default rectangle.
        if (shape >= GradientDrawable.RECTANGLE && shape <= GradientDrawable.RING) {
            drawable.setShape(shape);
        }
        if (cornerRadiusPosition == -1) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            drawable.setCornerRadii(buildCornerRadii(cornerRadiusPosition, cornerRadius));
        }
        // A stroke width alone has no effect unless a non-transparent stroke color is also given.
        if (shapeStroke != Color.TRANSPARENT) {
            drawable.setStroke(strokeWidth, shapeStroke);
        }
        view.setBackground(drawable);
        if (hasElevation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(ELEVATION);
        }
    }

    /**
     * Builds the eight values setCornerRadii expects: an x and a y radius for each corner, in the
     * order top-left, top-right, bottom-right, bottom-left. Mask 3 with radius 12 yields
     * {12,12,12,12,0,0,0,0}, rounding the top corners and leaving the bottom ones square.
     */
    private float[] buildCornerRadii(int cornerRadiusPosition, int cornerRadius) {
        float[] radii = new float[]{0,0,0,0,0,0,0,0};
        if (hasCorner(cornerRadiusPosition, CORNER_TOP_LEFT)) {
            radii[0] = cornerRadius;
            radii[1] = cornerRadius;
        }
        if (hasCorner(cornerRadiusPosition, CORNER_TOP_RIGHT)) {
            radii[2] = cornerRadius;
            radii[3] = cornerRadius;
        }
        if (hasCorner(cornerRadiusPosition, CORNER_BOTTOM_RIGHT)) {
            radii[4] = cornerRadius;
            radii[5] = cornerRadius;
        }
        if (hasCorner(cornerRadiusPosition, CORNER_BOTTOM_LEFT)) {
            radii[6] = cornerRadius;
            radii[7] = cornerRadius;
        }
        return radii;
    }

    /**
     * Replaces any gradient on the installed background with a solid color.
     */
    void setFillColor(int fillColor) {
        drawable.setColor(fillColor);
    }

    void setGradientColors(int fromColor, int toColor) {
        drawable.setColors(new int[]{fromColor, toColor});
    }

    private boolean hasCorner(int cornerRadiusPosition, int corner) {
        return (cornerRadiusPosition & corner) == corner;
    }
}
