/*
 * Image view that paints a full-size rectangle under its image. The rectangle uses the
 * color_F6F6F9 solid fill until setGradientColors replaces it with a vertical two-color gradient
 * spanning the s276 height.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.minovex.R;

public class HomeBgImageView extends AppCompatImageView {
    private int gradientHeight;
    private Paint paint;

    public HomeBgImageView(Context context) {
        this(context, null);
    }

    public HomeBgImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBgImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientHeight = context.getResources().getDimensionPixelSize(R.dimen.s276);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_F6F6F9));
        paint.setAntiAlias(true);
    }

    public void setGradientColors(String startColor, String endColor) {
        // The gradient runs from y=0 to gradientHeight, and CLAMP keeps the end color for every
        // row below it; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        Shader shader = new LinearGradient(0, 0, 0, gradientHeight, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)}, null, Shader.TileMode.CLAMP);
        // reset discards the constructor's solid-color setup so only the shader decides the fill.
        paint.reset();
        paint.setShader(shader);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is drawn before super.onDraw so the image paints on top of it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }
}
