/*
 * Image view that can draw a progress arc over its image, starting at the top and running
 * clockwise. Callers push state through setProgress, setProgressEnable and setReverseProgress, and
 * none of these redraws, so the caller must invalidate the view afterwards. onDraw draws the image
 * first, then draws the arc on a 0 to 100 scale only when progress is enabled and above zero.
 */
package com.minovex.business.color.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.minovex.R;

public class ProgressExIV extends androidx.appcompat.widget.AppCompatImageView {

    public static final float MAX_PROGRESS = 100f;
    private float progress = 0;
    private boolean progressEnabled = false;
    private static final String TAG = "ProgressExIV";
    private final RectF arcBounds = new RectF();
    private Paint paint;
    private int strokeColor;
    private float strokeWidth;
    private float strokeRadius;
    private boolean reverseProgress;

    public ProgressExIV(Context context) {
        super(context);
        initPaint();
    }

    public ProgressExIV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressExIV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Stroke width comes from a dimension resource, and half of it is kept so onDraw can inset
        // the arc and keep the whole stroke inside the view.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.s3);
        strokeRadius = strokeWidth/ 2f;
        strokeColor = Color.parseColor("#FF7182");

        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The butt cap ends the arc flat, so the stroke adds no length beyond the sweep angle.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }


    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setProgressEnable(boolean enable) {
        this.progressEnabled = enable;
    }

    public void setReverseProgress(boolean reverseProgress) {
        this.reverseProgress = reverseProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!progressEnabled) {
            return;
        }

        if (progress <= 0) {
            return;
        }

        float progressValue = progress;

        int width = getWidth();
        int height = getHeight();

        // The arc radius is half the width less half the stroke, so the outer edge of the stroke
        // touches the left and right edges: width 100 with stroke 6 gives radius 47, and 47 + 3 =
        // 50.
        float penW = (width - 2 * strokeRadius) / 2f;
        float x = width / 2f;
        float y = height / 2f;

        // Progress 25 gives 90 degrees. In reverse mode 90 - 360 = -270, a counter-clockwise sweep
        // from the top that covers the other three quarters, and progress 100 then draws nothing.
        float sweepAngle = progressValue/MAX_PROGRESS * 360f;
        if(reverseProgress){
            sweepAngle -=360f;
        }

        arcBounds.set(x - penW, y - penW, x + penW, y + penW);
        // A start angle of -90 puts the arc's start at twelve o'clock.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }

    /**
     * Fraction of full progress, so 50 gives 0.5; values outside 0 to 100 are not clamped.
     */
    public float getProgressPercent() {
        return progress / MAX_PROGRESS;
    }

}
