/*
 * Turns an "a:b" ratio attribute into a height factor at construction, then measures the height as
 * the width times that factor. A missing, malformed or non-positive ratio leaves the factor at 0,
 * and measuring stays normal.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.minovex.R;

public class RatioImageView extends AppCompatImageView {

    private float ratio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = 0;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        String r = ta.getString(0);
        ta.recycle();

        if(TextUtils.isEmpty(r)) {
            return;
        }

        int index = r.indexOf(":");
        if(index < 0 || index >= r.length()) {
            return;
        }

        // The part after the colon becomes the numerator, so "16:9" gives 9 / 16 = 0.5625, and a
        // 320 px width then measures to a 180 px height.
        String val1 = r.substring(index + 1);
        String val2 = r.substring(0, index);
        if(val1.length() <= 0 || val2.length() <= 0) {
            return;
        }
        try {
            float ratio1 = Float.parseFloat(val1);
            float ratio2 = Float.parseFloat(val2);
            if(ratio1 > 0 && ratio2 > 0) {
                ratio = Math.abs(ratio1 / ratio2);
            }
        }
        catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height becomes exact and the cast truncates, so 333 px times 0.5625 gives 187
            // px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY));
        }
    }
}
