/*
 * Image view that draws its bitmap scaled so the bitmap width matches the view width, cropping
 * whatever falls below the view height. onDraw handles bitmap drawables itself. It falls back to
 * normal ImageView drawing when there is no drawable or when anything throws.
 */
package com.minovex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class HeightWrapImageView extends ImageView {

    private Paint paint;
    private Rect clipRect;

    public HeightWrapImageView(Context context) {
        this(context, null);
    }

    public HeightWrapImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightWrapImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setFilterBitmap(true);
        clipRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        try {
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int realW = getWidth();
                int originW = bitmap.getWidth();
                // For example, a view 540 px wide and a bitmap 1080 px wide give s = 0.5. The clip
                // is then 1080 px wide and twice the view height, measured in bitmap pixels.
                float s = (float) realW / originW;
                if (realW != originW) {
                    canvas.scale(s, s);
                }
                clipRect.set(0, 0, (int) (realW / s), (int) (getHeight() / s));
                canvas.clipRect(clipRect);
                canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), paint);
            } else {
                super.onDraw(canvas);
            }
        } catch (Throwable t) {
            // A drawable that is not a BitmapDrawable fails the cast and is drawn by the parent
            // class instead.
            t.printStackTrace();
            super.onDraw(canvas);
        }
    }

}
