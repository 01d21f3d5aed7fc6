/*
 * ProgressBar subclass whose three constructors forward directly to the platform ProgressBar, so
 * it inflates and behaves like a plain progress bar.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class FixedGifProgressBar extends ProgressBar {
    private int frameCount;
    private boolean started = false;
    private int frameIndex;

    public FixedGifProgressBar(Context context) {
        super(context);
    }

    public FixedGifProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedGifProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
