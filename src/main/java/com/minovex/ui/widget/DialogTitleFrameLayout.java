/*
 * A frame layout for dialog titles. On API 19 and below, each constructor replaces its background
 * with the bg_dlg_title drawable. On newer versions the background from the layout or style is
 * kept.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class DialogTitleFrameLayout extends FrameLayout {

    public DialogTitleFrameLayout(@NonNull Context context) {
        super(context);
        if (Build.VERSION.SDK_INT <= 19) {
            setTitleBackground();
        }
    }

    public DialogTitleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT <= 19) {
            setTitleBackground();
        }
    }

    public DialogTitleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT <= 19) {
            setTitleBackground();
        }
    }

    private void setTitleBackground() {
        // This runs after the superclass constructor, so it overrides any background that was
        // applied from the XML attributes.
        setBackgroundResource(R.drawable.bg_dlg_title);
    }
}
