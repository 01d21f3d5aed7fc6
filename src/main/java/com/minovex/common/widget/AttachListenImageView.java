/*
 * Image view that reports through a Boolean consumer whether it lies fully within the screen
 * width. A global-layout listener is registered only while the view is attached to a window. On
 * each layout pass it compares the view's window x position with the display width captured at
 * construction, and it fires the consumer only when that state flips. Window focus changes also
 * report, combining that state with focus.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Consumer;

public class AttachListenImageView extends AppCompatImageView {

    private Consumer<Boolean> attachListener;
    private boolean attached;
    private int[] location = new int[2];
    private int screenWidth;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int width = getWidth();
            // A zero width means the view is not laid out yet, so the attached state is left
            // unchanged.
            if (width == 0) {
                return;
            }
            getLocationInWindow(location);
            // Fully inside means both edges lie within 0 and screenWidth. For example, with
            // screenWidth 1080 and width 300, x 780 counts, while x 781 or x -1 does not.
            if (location[0] >= 0 && location[0] + width <= screenWidth) {
                if (!attached) {
                    attached = true;
                    if (attachListener != null) {
                        attachListener.accept(true);
                    }
                }
            } else {
                if (attached) {
                    attached = false;
                    if (attachListener != null) {
                        attachListener.accept(false);
                    }
                }
            }
        }
    };

    public AttachListenImageView(Context context) {
        super(context);
        initScreenWidth();
    }

    public AttachListenImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
    }

    public AttachListenImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenWidth();
    }

    public void setAttachListener(Consumer<Boolean> listener) {
        attachListener = listener;
    }

    public boolean isAttached() {
        return attached;
    }

    private void initScreenWidth() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (attachListener != null) {
            // This fires on every focus change even when the state has not changed, and it reports
            // false whenever focus is lost.
            attachListener.accept(attached && hasWindowFocus);
        }
    }
}
