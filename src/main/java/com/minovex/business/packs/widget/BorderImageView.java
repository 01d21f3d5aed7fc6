/*
 * Image view that draws an optional solid rectangular stroke along its edges after the normal
 * image drawing. setBorder stores the colour and width in a reused stroke paint, and onDraw skips
 * the border while the width is zero.
 */
package com.minovex.business.packs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BorderImageView extends AppCompatImageView {

    private int borderWidth = 0;
    private int borderColor = 0;
    private Paint borderPaint = new Paint();
    private RectF borderRect = new RectF();

    public BorderImageView(Context context) {
        super(context);
        initPaint();
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BorderImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setDither(true);
    }

    /**
     * Only the paint changes here, so callers invalidate the view to see the new border.
     */
    public void setBorder(int color, int width) {
        borderWidth = width;
        borderColor = color;
        borderPaint.setColor(color);
        borderPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (borderWidth == 0) {
            return;
        }

        // A stroke is centred on its path, so insetting by half the width keeps the whole stroke
        // inside the view. A 4px border gives a rectangle from 2 to width-2 and from 2 to
        // height-2.
        borderRect.set(
                borderWidth / 2f, borderWidth / 2f,
                getWidth() - borderWidth / 2f, getHeight() - borderWidth / 2f
        );
        canvas.drawRect(borderRect, borderPaint);
    }
}
