/*
 * Draws a check bitmap over the normal checkbox rendering whenever the box is checked. The bitmap
 * and paint are created once in the constructor and reused on every draw.
 */
package com.minovex.business.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.minovex.R;

public class UserAgeCheckBox extends AppCompatCheckBox {
    private Bitmap checkBitmap;
    private Paint paint;
    private int margin;

    public UserAgeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user_age_right);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        margin = (int)context.getResources().getDimension(R.dimen.s8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isChecked()) {
            // The bitmap is right-aligned, inset by margin, and vertically centred. For example,
            // width 300, bitmap width 40 and margin 16 give x = 300 - 40 - 16 = 244.
            canvas.drawBitmap(checkBitmap, getWidth() - checkBitmap.getWidth() - margin,
                    (getHeight() - checkBitmap.getHeight()) /2,
                    paint);
        }

    }
}
