/*
 * Frame layout whose height is set from its measured width and a width-to-height ratio, taken from
 * XML attributes or from the setters.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.minovex.R;

public class RatioFrameLayout extends FrameLayout {

    private int widthRatio;
    private int heightRatio;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        try {
            // Styleable indices are used directly: index 1 is read as the width ratio and index 0
            // as the height ratio, each defaulting to 1.
            widthRatio = ta.getInteger(1, 1);
            heightRatio = ta.getInteger(0, 1);
            // A zero in either part resets both parts to 1:1, which keeps onMeasure from dividing
            // by zero.
            if (widthRatio == 0 || heightRatio == 0) {
                widthRatio = 1;
                heightRatio = 1;
            }
        } finally {
            ta.recycle();
        }
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // This uses integer arithmetic, so width 1080 with a 16:9 ratio gives a height of 607,
        // which is then forced as an exact size. The incoming height spec is ignored.
        heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(width * heightRatio / widthRatio, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
