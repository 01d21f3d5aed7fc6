/*
 * Clips the layout and all its children to a rectangle with selected corners rounded. The corners
 * are a bit mask (1, 2, 4, 8) read from XML or set at runtime. onLayout stores the laid-out size
 * and rebuilds a clip path, and draw clips the canvas to that path before anything is painted. The
 * path depends on the stored size, so it only matches the view after the first layout.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.minovex.R;

public class RoundRelativeLayout extends RelativeLayout {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 2;
    public static final int CORNER_BOTTOM_RIGHT = 4;
    public static final int CORNER_BOTTOM_LEFT = 8;
    /**
     * Radius in pixels from attribute index 1; the default 0 gives square corners.
     */
    private float cornerRadius;
    /**
     * Bit mask of rounded corners; attribute index 0 defaults to 1|2|4|8 = 15, which rounds all
     * four.
     */
    private int cornerPosition;
    private Path clipPath = new Path();
    private int viewWidth;
    private int viewHeight;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.RoundRelativeLayout);
        cornerRadius = type.getDimension(1, 0);
        cornerPosition = type.getInt(0, 1 | 2 | 4 | 8);
        type.recycle();
    }

    public void setCornerPosition(int cornerPosition) {
        this.cornerPosition = cornerPosition;
        // Rebuilds with the last laid-out size, which is 0 by 0 before the first layout.
        updatePath(viewWidth, viewHeight);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The path is rebuilt only when the bounds changed, so relayouts at the same bounds keep
        // the existing path.
        if (changed) {
            // The size is captured whenever it differs from the stored one, so the path always
            // matches the current width and height.
            if (viewWidth != getWidth() || viewHeight != getHeight()) {
                viewWidth = getWidth();
                viewHeight = getHeight();
            }
            updatePath(viewWidth, viewHeight);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw means the rounded shape also applies to the background and
        // every child.
        canvas.clipPath(clipPath);
        super.draw(canvas);
    }

    /**
     * Walks the outline clockwise from the top-left. Each rounded corner is a straight edge that
     * stops cornerRadius short, then a quadratic curve whose control point is the square corner.
     * With width 100 and radius 10, the top edge runs from (10,0) to (90,0) and curves to
     * (100,10).
     */
    private void updatePath(int width, int height) {
        clipPath.reset();
        if (hasCorner(cornerPosition, CORNER_TOP_LEFT)) {
            clipPath.moveTo(cornerRadius, 0);
        } else {
            clipPath.moveTo(0, 0);
        }

        if (hasCorner(cornerPosition, CORNER_TOP_RIGHT)) {
            clipPath.lineTo(width - cornerRadius, 0);
            clipPath.quadTo(width, 0, width, cornerRadius);
        } else {
            clipPath.lineTo(width, 0);
        }

        if (hasCorner(cornerPosition, CORNER_BOTTOM_RIGHT)) {
            clipPath.lineTo(width, height - cornerRadius);
            clipPath.quadTo(width, height, width - cornerRadius, height);
        } else {
            clipPath.lineTo(width, height);
        }

        if (hasCorner(cornerPosition, CORNER_BOTTOM_LEFT)) {
            clipPath.lineTo(cornerRadius, height);
            clipPath.quadTo(0, height, 0, height - cornerRadius);
        } else {
            clipPath.lineTo(0, height);
        }

        if (hasCorner(cornerPosition, CORNER_TOP_LEFT)) {
            clipPath.lineTo(0, cornerRadius);
            clipPath.quadTo(0, 0, cornerRadius, 0);
        } else {
            clipPath.lineTo(0, 0);
        }
    }

    private boolean hasCorner(int cornerPosition, int corner) {
        // True only when every bit of corner is set in the mask; for example, mask 5 holds
        // top-left and bottom-right.
        return (cornerPosition & corner) == corner;
    }
}
