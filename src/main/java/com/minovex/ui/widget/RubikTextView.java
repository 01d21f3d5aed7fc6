/*
 * A text view with optional fake bold, a thin fill-and-stroke medium-bold outline and a
 * fixed-colour text shadow, all read from RubikTextView XML attributes. init saves the paint's
 * original style and stroke width. It then applies the font type, a software layer on API 27 and
 * below, and the shadow. Stroke width follows text size, so both setTextSize overrides,
 * setFontType and setMediumBold recompute it through applyBoldStroke. applyBoldStroke falls back
 * to the saved defaults whenever the outline does not apply.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.minovex.R;

public class RubikTextView extends AppCompatTextView {

    public static final int TYPE_OUTLINE = 0;
    public static final int TYPE_BOLD = 1;
    private Paint.Style defaultStyle;
    private float defaultStrokeWidth;
    private int fontType;
    private boolean mediumBold;

    public RubikTextView(Context context) {
        super(context);
        init(context,null);
    }

    public RubikTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RubikTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private static final int SHADOW_COLOR = Color.parseColor("#E94383");


    private void init(Context context,AttributeSet attrs) {
        // Without attributes the view stays at TYPE_OUTLINE with no shadow and no medium bold.
        int fontType = 0;
        boolean useShadow = false;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RubikTextView);
            // Styleable positions 0, 1 and 2 are read as font type, medium-bold flag and shadow
            // flag.
            fontType = array.getInt(0, TYPE_OUTLINE);


            useShadow = array.getBoolean(2, false);

            mediumBold = array.getBoolean(1, false);

            array.recycle();
        }

        // 先存一份默认值
        try {
            // These are captured before setFontType runs, so applyBoldStroke can restore the plain
            // paint when the outline is off.
            defaultStyle = getPaint().getStyle();
            defaultStrokeWidth = getPaint().getStrokeWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setFontType(fontType);
        try {
            if (Build.VERSION.SDK_INT <= 27) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        setUseShadow(useShadow);

    }

    @Override
    public void setTextSize(float size) {
        // The one-argument form takes sp, so the size is converted to pixels for the stroke width
        // before the superclass applies it.
        applyBoldStroke(mediumBold, toPixels(TypedValue.COMPLEX_UNIT_SP, size));
        super.setTextSize(size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        applyBoldStroke(mediumBold, toPixels(unit, size));
        super.setTextSize(unit, size);
    }

    // 计算 px 值
    public float toPixels(int unit, float size) {
        try {
            Context c = getContext();
            Resources r;

            if (c == null) {
                r = Resources.getSystem();
            } else {
                r = c.getResources();
            }

            return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
            // A zero result makes applyBoldStroke skip its update.
            return 0;
        }
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
        // Only the outline type recomputes the stroke here; TYPE_BOLD relies on fake bold.
        if (fontType == TYPE_BOLD) {
            getPaint().setFakeBoldText(true);
        } else {
            getPaint().setFakeBoldText(false);
            applyBoldStroke(mediumBold, getTextSize());
        }
    }

    public void setMediumBold(boolean mediumBold) {
        this.mediumBold = mediumBold;
        applyBoldStroke(mediumBold, getTextSize());
        invalidate();
    }

    public void applyBoldStroke(boolean mediumBold, float textSize) {
        // A zero size leaves nothing to outline, so the paint is left as it is.
        if (textSize == 0) {
            return;  //的都没有，还描边。。。
        }
        try {
            if (mediumBold && fontType == TYPE_OUTLINE) {
                getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                // The stroke scales with text size; for example, 39 px text gives 39 / 65 = 0.6
                // px.
                getPaint().setStrokeWidth(textSize / 65);
            } else {
                getPaint().setStyle(defaultStyle);
                getPaint().setStrokeWidth(defaultStrokeWidth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUseShadow(boolean show) {
        if (show) {
            // Screens denser than 2x get a 2 px blur radius and others get 1 px; both offset the
            // shadow one pixel right and down. A radius of 0 removes the shadow layer.
            if (getResources().getDisplayMetrics().density > 2f) {
                setShadowLayer(2, 1, 1, SHADOW_COLOR);
            } else {
                setShadowLayer(1, 1, 1, SHADOW_COLOR);
            }
        } else {
            setShadowLayer(0, 1, 1, SHADOW_COLOR);
        }
    }

}
