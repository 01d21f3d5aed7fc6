/*
 * An image view that slides its drawable sideways in proportion to progress / max. onMeasure
 * caches the measured size. onDraw shifts the canvas by that fraction of the width left over after
 * a square as tall as the view, and the image then draws at its fit-start position.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlagProgressImageView extends ImageView {

    private Context context;
    private Paint paint;
    int progress;
    /**
     * The default range is 0 to 100. setMax does not call invalidate, so a new max appears on the
     * next redraw, such as one triggered by setProgress.
     */
    int max = 100;
    private int measuredWidth;
    private int measuredHeight;
    private int scaledHeight;

    public FlagProgressImageView(Context context) {
        super(context);
        init(context);
    }

    public FlagProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlagProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
    }



    private void init(Context context) {
        this.context = context;
        if (paint == null) {
            paint = new Paint();
        }
        setScaleType(ScaleType.FIT_START);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        scaledHeight = measuredHeight ;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero max gives no shift. Example: width 300, height 40, max 100 and progress 50 give
        // 50 × (300 − 40) / 100 = 130 px. At progress equal to max, the height-wide square ends at
        // the right edge.
        float translationX = max == 0 ? 0 : (float) progress * (measuredWidth -scaledHeight)  / max;

        canvas.translate(translationX,0);
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }
}
