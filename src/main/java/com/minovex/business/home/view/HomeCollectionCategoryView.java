/*
 * Text view that styles itself as a collection category chip. It has a fixed background, an s13
 * pixel text size, light grey centered text and s15 padding on both sides with no vertical
 * padding.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public class HomeCollectionCategoryView extends RubikTextView {
    public HomeCollectionCategoryView(Context context) {
        super(context);
        init(context, null);
    }

    public HomeCollectionCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeCollectionCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs after each super constructor, so it overrides any background, text size, color, gravity
     * or padding given in XML; attrs is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        setBackgroundResource(R.drawable.bg_home_collection_category);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; the default sp unit
        // would scale the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.s13));
        setTextColor(0xFFEAEBF0);
        setGravity(Gravity.CENTER);
        setPadding(getResources().getDimensionPixelSize(R.dimen.s15), 0, getResources().getDimensionPixelSize(R.dimen.s15), 0);
    }
}
