/*
 * Text view that reveals its text character by character, like typing. setPrintStyle optionally
 * replaces the text and then hides all of it with a transparent colour span. animatePrint moves
 * the span's start from 0 to the text length, exposing more characters at each step. When it
 * finishes, it restores the plain text and notifies the OnPrintEndListener.
 */
package com.minovex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import com.minovex.ui.widget.RubikTextView;

public class PrintTxtView extends RubikTextView {
    private static final int PRINT_DURATION = 3000;
    /**
     * One span instance is reused, so setting it again moves it rather than stacking copies.
     */
    private final ForegroundColorSpan colorSpan = new ForegroundColorSpan(0);
    private SpannableStringBuilder spannable;
    private CharSequence originalText;
    private OnPrintEndListener endListener;

    public PrintTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.START);
        originalText = getText();
        spannable = new SpannableStringBuilder(originalText);
    }

    public void resetPrintStyle() {
        setPrintStyle(null);
    }

    public void setPrintStyle(CharSequence newText) {
        // Null or empty text keeps the current text, so resetPrintStyle just hides that text
        // again.
        if (!TextUtils.isEmpty(newText)) {
            setText(newText);
            originalText = getText();
            spannable = new SpannableStringBuilder(originalText);
        }

        spannable.setSpan(colorSpan, 0, originalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    public void startPrint() {
        // This uses a three-second linear reveal, so each character gets an equal share of the
        // time.
        animatePrint(PRINT_DURATION, new LinearInterpolator());
    }

    public void animatePrint(int duration, TimeInterpolator interpolator) {
        int length = originalText.length();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, length);
        valueAnimator.addUpdateListener((animation) -> {
            updateSpan(length, animation);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restoring originalText drops the span, so the full text shows even if the last
                // update stopped short of the full length.
                PrintTxtView.this.setText(originalText);
                if (endListener != null) {
                    endListener.onPrintEnd();
                }
            }
        });

        valueAnimator.setInterpolator(interpolator);
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void updateSpan(int length, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        // For example, with 10 characters and an animated value of 4, the first four characters
        // show and characters 4 to 9 stay transparent.
        spannable.setSpan(colorSpan, animatedValue, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    public void setOnPrintEndListener(OnPrintEndListener listener) {
        this.endListener = listener;
    }

    public interface OnPrintEndListener {
        void onPrintEnd();
    }
}
