/*
 * Draws a lock badge over a paint: in single-purchase mode, a paint with a positive price shows a
 * currency icon with the price drawn over it, and any other paint shows a VIP icon.
 */
package com.minovex.business.library.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.minovex.R;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;

public class ThemeDetailsLockImageView extends AppCompatImageView {
    private Paint textPaint;
    /**
     * Static and shared by every instance; the theme detail screen sets it.
     */
    public static boolean singlePurchaseMode;
    private int currency;

    public ThemeDetailsLockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.s11));
        textPaint.setColor(context.getResources().getColor(R.color.color_635F66));
    }

    public void setImageForImgEntity(ImgEntityAccessProxy entity) {
        // Setting the currency to zero also stops onDraw from drawing any text.
        if (singlePurchaseMode && entity.getCurrency() > 0) {
            currency = entity.getCurrency();
            setImageResource(R.drawable.ic_img_currency);
        } else {
            currency = 0;
            setImageResource(R.drawable.icon_vip_b);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currency > 0) {
            // The price text is centred three quarters across and eight ninths down.
            canvas.drawText(String.valueOf(currency), getWidth() * 3f / 4, getHeight() * 8f / 9, textPaint);
        }
    }
}
