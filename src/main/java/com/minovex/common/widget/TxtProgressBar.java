/*
 * A progress bar that draws its progress as a white percentage label centered over the bar. Each
 * setProgress call rebuilds the label before passing the value on. onDraw measures and centers
 * that label after the bar is drawn.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.minovex.R;

public class TxtProgressBar extends ProgressBar {
    private Paint paint;
    private String text;
    private float textPadding;

    public TxtProgressBar(Context context) {
        super(context);
        initPaint(context, null);
    }

    public TxtProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public TxtProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Text bounds are relative to the baseline origin, so subtracting their center puts the
        // text's center at the view's center; a 40 px wide label at left 0 in a 200 px view starts
        // at x = 80.
        int x = (getWidth() / 2) - rect.centerX();
        int y = (getHeight() / 2) - rect.centerY();
        canvas.drawText(text, x, y, paint);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TxtProgressBar);
            textPadding = ta.getDimension(0, 0);
            ta.recycle();
        }

        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.s9));
        paint.setColor(Color.WHITE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    private void setText(int progress) {
        // Truncates toward zero: progress 37 of max 200 gives 18.5, shown as "18%".
        text = ((int) (100 * ((float) progress / getMax()))) + "%";
    }
}
