/*
 * Text view that animates a trailing ellipsis by hiding some of its dots with a transparent colour
 * span. The constructor makes sure the text contains three dots and schedules advanceDots.
 * advanceDots updates the span and reschedules itself every interval milliseconds. Setting the
 * view to anything other than visible cancels the pending update.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.IntRange;
import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {

    private int maxWidth;

    private int interval = 777;

    private String text;
    private SpannableStringBuilder spannable;
    private final ForegroundColorSpan colorSpan;

    int dotCount = 0;
    Runnable updateRunnable = this::advanceDots;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.START);
        text = getText().toString();
        if (!text.contains("...")) {
            text += "...";
            setText(text);
        }
        spannable = new SpannableStringBuilder(text);
        colorSpan = new ForegroundColorSpan(0);
        startAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width only grows, so the view does not shrink back as the visible dots change.
        if (maxWidth < getMeasuredWidth()) {
            maxWidth = getMeasuredWidth();
        }
        setMeasuredDimension(maxWidth, getMeasuredHeight());
    }

    void advanceDots() {
        // This counts the hidden dots down 3, 2, 1, 0 and then wraps back to 3. Starting from 0,
        // the first tick hides all three dots.
        if (dotCount-- <= 0) {
            dotCount = 3;
        }
        if (dotCount == 0) {
            setText(text);
        } else {
            // This hides the last dotCount characters. Reusing the same span object moves it
            // rather than adding another span.
            spannable.setSpan(colorSpan, text.length() - dotCount, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannable);
        }
        startAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    public void stopAnimation() {
        removeCallbacks(updateRunnable);
    }

    public void startAnimation() {
        postDelayed(updateRunnable, interval);
    }

    public void setFPS(@IntRange(from = 1, to = 60) int f) {
        // For example, 30 fps gives 33 ms between steps. The default of 777 ms is about 1.3 steps
        // per second.
        interval = 1000 / f;
    }
}
