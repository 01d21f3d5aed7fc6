/*
 * An ImageSpan that centers its drawable vertically in the line instead of sitting it on the
 * baseline. Every constructor passes straight through to ImageSpan. getSize reshapes the line's
 * font metrics around the image and returns its width, and draw shifts the canvas so the image
 * sits midway between the line's top and bottom.
 */
package com.minovex.business.color.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class ImageDrawableSpan extends ImageSpan {
    public ImageDrawableSpan(@NonNull Context context, @NonNull Bitmap bitmap) {
        super(context, bitmap);
    }

    public ImageDrawableSpan(@NonNull Context context, @NonNull Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public ImageDrawableSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    public ImageDrawableSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public ImageDrawableSpan(@NonNull Drawable drawable, @NonNull String source) {
        super(drawable, source);
    }

    public ImageDrawableSpan(@NonNull Drawable drawable, @NonNull String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
    }

    public ImageDrawableSpan(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public ImageDrawableSpan(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public ImageDrawableSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }

    public ImageDrawableSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The offset is half the line height left over after the image: with top 0, bottom 60 and
        // bounds.bottom 40, the image is drawn at y 10. Integer division drops an odd remainder.
        canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
            int start, int end,
            Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();

        // The metrics may be null when only the width is wanted; in that case only bounds.right is
        // returned.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt textFmi = paint.getFontMetricsInt();
            int height = textFmi.bottom - textFmi.top;
            // The ascent and descent cover the full image height, shifted up by a quarter of the
            // text height. For a text height of 40 and an image 60 tall, offset is 30 - 10 = 20,
            // the ascent is -20 - 20 = -40 and the descent is 20, which spans 60.
            int offset = (bounds.bottom - bounds.top) / 2 - height / 4;
            fontMetricsInt.top = fontMetricsInt.ascent = -offset - height / 4 * 2;
            fontMetricsInt.descent = fontMetricsInt.bottom = offset;
        }

        // The width is bounds.right, which equals the drawable's width only when its bounds start
        // at x 0.
        return bounds.right;
    }


}
