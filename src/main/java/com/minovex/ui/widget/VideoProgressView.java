/*
 * Draws a circular progress ring with a centered percentage label. progress is a fraction: onDraw
 * sweeps progress × 360 degrees clockwise from the top and prints progress × 100 truncated to a
 * whole percent, so 0.25 gives a 90 degree arc and "25%". The view measures itself square and caps
 * its size at 100 px unless it is given an exact size.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.R;

public class VideoProgressView extends View {

    /**
     * Fraction from 0 to 1 as onDraw uses it; setProgress does not clamp it.
     */
    private float progress;
    private Paint textPaint;
    private int strokeWidth;
    private RectF arcRect;
    private Paint arcPaint;
    /**
     * Also serves as the size cap in resolveSize.
     */
    private final int maxProgress = 100;

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoProgressView);

        int strokeColor;
        int textColor;
        int textSize;
        // Styleable indices are read directly: 2 is the stroke color, 0 the text color, 3 the
        // stroke width and 1 the text size; the defaults are white, 10 px and 40 px.
        strokeColor = ta.getColor(2, Color.WHITE);
        textColor = ta.getColor(0, Color.WHITE);
        strokeWidth = (int) ta.getDimension(3, 10);
        textSize = (int) ta.getDimension(1, 40);
        ta.recycle();

        arcRect = new RectF();
        arcPaint = new Paint();
        arcPaint.setColor(strokeColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证宽高相等
        int max = Math.min(resolveSize(widthMeasureSpec), resolveSize(heightMeasureSpec));
        // The smaller side wins: an exact width of 300 with an at-most height of 500 gives 100 x
        // 100, since the height is capped first.
        setMeasuredDimension(max, max);
    }

    private int resolveSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // Only EXACTLY keeps the given size; AT_MOST and UNSPECIFIED are capped at 100.
        if (mode != MeasureSpec.EXACTLY) {
            size = Math.min(maxProgress, size);
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is inset by half the stroke width, so the stroke stays inside the view.
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        //画圆环
        arcRect.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, height - strokeWidth / 2f);
        //       绘制弧（整个圆的一部分）
        canvas.drawArc(arcRect, -90, progress * 360, false, arcPaint);

        //画文本
        String strProgress = ((int) (progress * 100)) + "%";
        float baseX = width / 2f;
        float textCenterOffset = getTextCenterOffset(textPaint, strProgress);
        // Subtracting the offset moves the baseline so that the glyph box is centered vertically.
        float baseY = height / 2f - textCenterOffset;
        canvas.drawText(strProgress, baseX, baseY, textPaint);
    }

    /**
     * 返回文本的矩形中心与文本中心的偏移量
     */
    private float getTextCenterOffset(Paint textPaint, String text) {
        // The bounds are relative to the baseline, with top negative, and their midpoint is the
        // offset: top -30 and bottom 2 give -14, so the baseline sits 14 px below the center.
        // Integer division drops any half pixel.
        Rect bound = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bound);
        return (bound.top + bound.bottom) / 2;
    }
}
