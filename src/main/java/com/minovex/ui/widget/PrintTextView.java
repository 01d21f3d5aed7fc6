/*
 * A text view that sets the application's getFontSelphia typeface when it is built. The one- and
 * two-argument constructors chain to the three-argument one with null attributes and a zero
 * default style.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.minovex.PbnApplicationLike;

public class PrintTextView extends AppCompatTextView {
    public PrintTextView(Context context) {
        this(context, null);
    }

    public PrintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(PbnApplicationLike.getFontSelphia());
    }
}
