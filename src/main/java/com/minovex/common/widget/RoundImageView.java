/*
 * Clips an image view to a path whose corners are rounded with quadratic curves of the attribute
 * radius; a bit mask picks which corners. The path is rebuilt from the stored size on each changed
 * layout and whenever the corner mask is set. draw clips the canvas to the path before the image
 * is painted. An optional square mode measures the height with the width's spec.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.minovex.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * Bit flags combined with OR into cornerPosition; the layout default sets all four (0x0F).
     */
    public static final int CORNER_TOP_LEFT = 0x01;
    public static final int CORNER_TOP_RIGHT = 0x02;
    public static final int CORNER_BOTTOM_RIGHT = 0x04;
    public static final int CORNER_BOTTOM_LEFT = 0x08;

    private Path clipPath = new Path();
    private int viewWidth, viewHeight;
    private float cornerRadius;
    private boolean square;
    private int cornerPosition;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        cornerRadius = ta.getDimension(2, 0);
        square = ta.getBoolean(1, true);
        cornerPosition = ta.getInt(0, CORNER_TOP_LEFT|CORNER_TOP_RIGHT|CORNER_BOTTOM_LEFT|CORNER_BOTTOM_RIGHT);
        ta.recycle();
    }

    /**
     * set rounded corner from where.
     */
    public void setCornerPosition(int position) {
        this.cornerPosition = position;
        // Uses the size from the last changed layout, which is 0 by 0 before the first one;
        // onLayout rebuilds the path once a real size is known.
        buildPath(viewWidth, viewHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(square) {
            // The width spec stands in for the height spec, so an exact 200 px width also yields a
            // 200 px height.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed) {
            // The size is captured on each changed layout whose size differs from the stored one,
            // so the path always matches the current size.
            if(viewWidth != getWidth() || viewHeight != getHeight()) {
                viewWidth = getWidth();
                viewHeight = getHeight();
            }
            buildPath(viewWidth, viewHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping happens before the superclass draws, so both the background and the image are
        // cut off outside the path.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    private void buildPath(int width, int height) {
        clipPath.reset();

        //we should start from top-left if there is no such corner
        if(hasCorner(cornerPosition, CORNER_TOP_LEFT)) {
            // Starting after the top-left curve lets the final quadTo close that corner back at
            // this point.
            clipPath.moveTo(cornerRadius, 0);
        }
        else {
            clipPath.moveTo(0, 0);
        }

        if(hasCorner(cornerPosition, CORNER_TOP_RIGHT)) {
            clipPath.lineTo(width-cornerRadius, 0);
            // The corner point (width, 0) is the control point, so with width 100 and radius 20
            // the curve runs from (80, 0) to (100, 20).
            clipPath.quadTo(width, 0, width, cornerRadius);
        }
        else {
            clipPath.lineTo(width, 0);
        }

        if(hasCorner(cornerPosition, CORNER_BOTTOM_RIGHT)) {
            clipPath.lineTo(width, height-cornerRadius);
            clipPath.quadTo(width, height, width-cornerRadius, height);
        }
        else {
            clipPath.lineTo(width, height);
        }

        if(hasCorner(cornerPosition, CORNER_BOTTOM_LEFT)) {
            clipPath.lineTo(cornerRadius, height);
            clipPath.quadTo(0, height, 0, height-cornerRadius);
        }
        else {
            clipPath.lineTo(0, height);
        }

        if(hasCorner(cornerPosition, CORNER_TOP_LEFT)) {
            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0, 0, cornerRadius, 0);
        }
        else {
            clipPath.lineTo(0, 0);
        }
    }

    private boolean hasCorner(int pat, int corner) {
        // True only if every bit of corner is also set in pat.
        return (pat&corner) == corner;
    }
}
