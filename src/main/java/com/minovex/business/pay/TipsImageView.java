/*
 * Builds, in code, a vertical layout with a square image above a bold white number label that sits
 * on a drawable background; each constructor calls initViews, so both child views exist before
 * setNumber or setImageResId runs.
 */
package com.minovex.business.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class TipsImageView extends LinearLayout {
    
    private TextView numberView;
    private ImageView imageView;
    
    public TipsImageView(Context context) {
        super(context);
        initViews(context);
    }
    
    public TipsImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public TipsImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    public void setNumber(String number) {
        numberView.setText(number);
    }

    public void setImageResId(int resId) {
        imageView.setImageResource(resId);
    }
    
    /**
     * Children are added image first, then label, so the image sits above the label; sizes come
     * from dimension resources: an s100 square image, an s60 by s28 label and an s5 gap above the
     * label.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        Resources resources = getResources();
        int imageSize = resources.getDimensionPixelSize(R.dimen.s100);
        int textWidth = resources.getDimensionPixelSize(R.dimen.s60);
        int textHeight = resources.getDimensionPixelSize(R.dimen.s28);

        imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(imageSize, imageSize);
        addView(imageView, lp);
        
        // A RubikTextView is created so its bold font type can be set; the field is declared as a
        // plain TextView, which is why the cast is needed.
        numberView = new RubikTextView(context);
        ((RubikTextView) numberView).setFontType(RubikTextView.TYPE_BOLD);
        numberView.setTextColor(Color.WHITE);
        numberView.setGravity(Gravity.CENTER);
        numberView.setBackgroundResource(R.drawable.bg_tips_anim_text);
        lp = new LayoutParams(textWidth, textHeight);
        // Centers the narrower label horizontally under the wider image.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = resources.getDimensionPixelSize(R.dimen.s5);
        addView(numberView, lp);
    }
}
